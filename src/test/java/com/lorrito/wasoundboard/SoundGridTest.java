/*
 * Seeds the preferences with three sounds, under keys sound_name, sound_path and sound_color for
 * indices 0 to 2 plus counter_sounds 3. It also writes their Opus files of 1, 2 and 3 seconds into
 * the app's files folder and launches MainActivity, so its grid shows them. Tests read the grid
 * through its laid-out cells, play a sound by tapping its image, and reach share, rename and
 * delete through the long-press popup, at item index 0, 1 and 2 as the tests use them.
 * main.mp_soundplayer is the player the last tap left behind, and the shadow state of an earlier
 * one shows whether it was released.
 */
package com.lorrito.wasoundboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SoundGridTest {
    /**
     * names, files and the stored indices line up, so names[i] labels files[i].
     */
    private final String[] names = {"Hello", "Laugh", "Bye"};
    private final File[] files = new File[3];
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Context app = RuntimeEnvironment.getApplication();
        String[] colors = {"Blue", "Red", "Black"};
        // The stored path keeps the launch on the main screen, as in DrawerTest.
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("path", "content://com.android.externalstorage.documents/tree/primary%3AWhatsApp")
                .putInt("counter_sounds", 3);
        for (int i = 0; i < 3; i++) {
            // Sound i lasts 1 + i seconds: 1, 2 and 3.
            files[i] = Host.writeNote(new File(app.getFilesDir(), "sounds/sound" + i + ".opus"), 1 + i);
            editor.putString("sound_name" + i, names[i]).putString("sound_path" + i, files[i].getAbsolutePath())
                    .putString("sound_color" + i, colors[i]);
        }
        editor.commit();
        controller = Host.launch();
        main = controller.get();
    }

    private View cell(int position) {
        // This reads by view index, which equals grid position while all three cells are laid out.
        return ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildAt(position);
    }

    private void tap(int position) {
        cell(position).findViewById(R.id.iv_button).performClick();
    }

    private SearchView search() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.app_bar_search).getActionView();
    }

    private String[] labels() {
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        String[] labels = new String[grid.getChildCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) cell(i).findViewById(R.id.tv_name)).getText().toString();
        }
        return labels;
    }

    private void longPressAndChoose(int position, int item) {
        cell(position).findViewById(R.id.iv_button).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item at that index, as a tap on the item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
    }

    @Test
    public void gridShowsColoredButtonsAndATapPlaysUntilStopped() {
        assertArrayEquals(names, labels());
        ImageView button = cell(1).findViewById(R.id.iv_button);
        // assertSame checks for the very bitmap held by main: Blue gives btn3, Red btn7 and Black
        // btn10.
        assertSame(main.btn7, ((BitmapDrawable) button.getDrawable()).getBitmap());
        assertSame(main.btn3, ((BitmapDrawable) ((ImageView) cell(0).findViewById(R.id.iv_button)).getDrawable()).getBitmap());
        assertSame(main.btn10, ((BitmapDrawable) ((ImageView) cell(2).findViewById(R.id.iv_button)).getDrawable()).getBitmap());

        button.performClick();
        assertTrue(main.mp_soundplayer.isPlaying());
        // The tap must play the file of its own cell.
        assertEquals(Uri.fromFile(files[1]), shadowOf(main.mp_soundplayer).getSourceUri());
        // fab_pause stops playback.
        main.findViewById(R.id.fab_pause).performClick();
        assertFalse(main.mp_soundplayer.isPlaying());
    }

    @Test
    public void eachTapAndLeavingReleaseThePlayerAndAMissingFilePlaysNothing() {
        tap(0);
        MediaPlayer first = main.mp_soundplayer;
        tap(1);
        // A new tap releases the player before it, which leaves that player in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = main.mp_soundplayer;
        assertTrue(files[2].delete());
        // With the file gone, Host's media info gives null and MediaPlayer.create returns null, so
        // the old player is released and none replaces it.
        tap(2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertNull(main.mp_soundplayer);
        tap(0);
        // Leaving the screen releases the player the last tap started.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(main.mp_soundplayer).getState());
    }

    @Test
    public void searchKeepsMatchingButtonsThatPlayTheirOwnFile() {
        SearchView search = search();
        // "YE" finds "Bye", so the match ignores case.
        search.setQuery("YE", false);
        Host.settle();
        assertArrayEquals(new String[]{"Bye"}, labels());
        // After filtering, position 0 is Bye and must play files[2], not files[0].
        tap(0);
        assertEquals(Uri.fromFile(files[2]), shadowOf(main.mp_soundplayer).getSourceUri());
        // An empty query brings back all three in their stored order.
        search.setQuery("", false);
        Host.settle();
        assertArrayEquals(names, labels());
    }

    @Test
    public void searchBeforeTheGridIsLoadedChangesNothing() throws Exception {
        // Before Q, with the messaging app missing, the stored sounds are never loaded
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Host.<MainActivity>launch().get();
        search().setQuery("YE", false);
        Host.settle();
        // The search leaves the grid without an adapter, creating none and throwing nothing.
        assertNull(((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter());
    }

    @Test
    public void renameChangesLabelAndStoredName() {
        longPressAndChoose(1, 1);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(android.R.id.edit)).setText("Giggle");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertArrayEquals(new String[]{"Hello", "Giggle", "Bye"}, labels());
        // The new name is also stored under index 1.
        assertEquals("Giggle", main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).getString("sound_name1", ""));
    }

    @Test
    public void deleteShiftsTheOthersAndTheLastLeavesTheEmptyPage() {
        // Deletes position 0, then 1, then 0, removing Hello, then Bye, then Laugh; left lists the
        // labels after the first two steps.
        int[][] deletes = {{0}, {1}, {0}};
        String[][] left = {{"Laugh", "Bye"}, {"Laugh"}};
        for (int step = 0; step < 3; step++) {
            longPressAndChoose(deletes[step][0], 2);
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle();
            // After the last delete no cell is left to read.
            if (step < 2) {
                assertArrayEquals(left[step], labels());
            }
        }
        assertEquals(files[1], MainActivity.audioFiles.get(0));
        // Child 1 of the flipper is the empty page.
        assertEquals(1, ((ViewFlipper) main.findViewById(R.id.vf_main)).getDisplayedChild());
        // The stored counter drops back to 0.
        assertEquals(0, main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).getInt("counter_sounds", -1));
    }

    @Test
    public void shareSendsTheSoundFile() throws Exception {
        longPressAndChoose(2, 0);
        // Share starts a chooser that wraps the send intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("audio/"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is read back through the content resolver and must hold exactly the file's
        // bytes.
        try (InputStream in = main.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(files[2].toPath()), in.readAllBytes());
        }
    }
}
