/*
 * Writes four one-second voice notes into dated subfolders of a voice-notes folder, stores a tree
 * over that folder under "path", launches MainActivity and taps its add button to reach
 * SelectOpusActivity. The tests cover the year buttons, the play preview and the ways it stops,
 * the hand-off of the scan to the main thread, a missing folder before Android Q, and a row tap
 * that opens AddSoundActivity. players records each MediaPlayer the app creates, newest last, so a
 * test can inspect the one a tap started.
 */
package com.lorrito.wasoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * NOTES, tree and notes all name the same folder, so files written through notes are what the
     * picker finds under tree.
     */
    private static final String NOTES = "primary:WhatsApp/Media/WhatsApp Voice Notes";
    private final Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, NOTES);
    private final List<MediaPlayer> players = new ArrayList<>();
    private final File notes = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Voice Notes");
    private SelectOpusActivity picker;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // Each MediaPlayer created from here on is appended, so the last entry is the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // There are two notes under 202111 and one each under 202201 and 201938; the tests find
        // them under the 2021, 2022 and 2019 buttons.
        Host.writeNote(new File(notes, "202111/PTT-20210315-WA0001.opus"), 1);
        Host.writeNote(new File(notes, "202111/PTT-20210316-WA0003.opus"), 1);
        Host.writeNote(new File(notes, "202201/PTT-20220104-WA0007.opus"), 1);
        Host.writeNote(new File(notes, "201938/PTT-20190920-WA0002.opus"), 1);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("path", tree.toString()).commit();
        MainActivity main = Host.<MainActivity>launch().get();
        main.findViewById(R.id.fab_add).performClick();
        picker = Robolectric.buildActivity(SelectOpusActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the background scan finish and post its lists before a test reads the list.
        Host.settle();
    }

    private RecyclerView list() {
        return picker.findViewById(R.id.rv_opus_list);
    }

    private String name(int row) {
        // Rows are read by view index, which matches list order while the list is unscrolled.
        return ((TextView) list().getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    private ImageView play(int row) {
        return list().getChildAt(row).findViewById(R.id.iv_play);
    }

    private int icon(int row) {
        // This is the resource id the icon's drawable was made from, compared with the play and
        // pause drawables.
        return shadowOf(play(row).getDrawable()).getCreatedFromResId();
    }

    private void showYear(int radioButton) {
        picker.findViewById(radioButton).performClick();
        Host.settle();
    }

    private Uri noteUri(String relativePath) {
        // Builds the document URI of a note, whose document id is NOTES plus the path below it.
        return DocumentsContract.buildDocumentUriUsingTree(tree, NOTES + "/" + relativePath);
    }

    @Test
    public void onlyYearsWithNotesShowAndEachYearListsItsOwn() {
        // No notes were written for 2017, 2018 or 2020, so their buttons must be hidden.
        int[] hidden = {R.id.rb_2017, R.id.rb_2018, R.id.rb_2020};
        for (int id : hidden) {
            assertEquals(View.GONE, picker.findViewById(id).getVisibility());
        }
        showYear(R.id.rb_2019);
        assertEquals(1, list().getChildCount());
        assertEquals("PTT-20190920-WA0002.opus", name(0));
        showYear(R.id.rb_2022);
        assertEquals("PTT-20220104-WA0007.opus", name(0));
        showYear(R.id.rb_2021);
        assertEquals(2, list().getChildCount());
        assertTrue(name(0).startsWith("PTT-2021") && name(1).startsWith("PTT-2021"));
    }

    @Test
    public void previewPlaysTheRowsNoteAndTogglesItsIcon() throws Exception {
        showYear(R.id.rb_2022);
        play(0).performClick();
        // The tap just created the newest player.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(noteUri("202201/PTT-20220104-WA0007.opus"), shadowOf(player).getSourceUri());
        Host.settle();
        assertEquals(R.drawable.round_pause_circle_outline_black_24, icon(0));

        // a second tap stops it
        play(0).performClick();
        Host.settle();
        assertEquals(R.drawable.ic_round_play_circle_outline_24, icon(0));

        // so does the end of the sound (1 s)
        play(0).performClick();
        // The note lasts 1 s as Host's media info measures it, so 2 s of looper time passes its
        // end, and the completion brings the play icon back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.settle();
        assertEquals(R.drawable.ic_round_play_circle_outline_24, icon(0));

        // and changing the year
        play(0).performClick();
        player = players.get(players.size() - 1);
        // Choosing another year must release the player, which leaves it in END.
        showYear(R.id.rb_2019);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // a note the player cannot read plays nothing
        Files.write(new File(notes, "201938/PTT-20190920-WA0002.opus").toPath(), new byte[]{1});
        // Host's media info gives null for this one-byte file, so no player starts and the icon
        // stays on play.
        play(0).performClick();
        Host.settle();
        assertEquals(R.drawable.ic_round_play_circle_outline_24, icon(0));
    }

    @Test
    public void theScanFillsTheShownListsOnlyOnTheMainThread() throws Exception {
        // Only create() runs here; the list is read from the field rather than from the screen.
        SelectOpusActivity another = Robolectric.buildActivity(SelectOpusActivity.class).create().get();
        // Waits for each thread whose class is nested in SelectOpusActivity, so the scan has
        // finished before the check.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(SelectOpusActivity.class.getName() + "$")) {
                thread.join();
            }
        }
        // The scan is done yet the list is still empty, so its results reach the list only through
        // the main looper.
        assertTrue(another.opusListePath2021.isEmpty());
        Host.settle();
        // The two 2021 notes appear once the main looper runs.
        assertEquals(2, another.opusListePath2021.size());
    }

    @Test
    public void beforeQAMissingFolderGivesAnEmptyList() {
        // Makes the code take its path for versions before Q.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // The folder is moved away, so the scan finds nothing at the path.
        assertTrue(notes.renameTo(new File(notes.getParentFile(), "Old")));
        SelectOpusActivity old = Robolectric.buildActivity(SelectOpusActivity.class).setup().get();
        // The missing folder gives an adapter with no items, not a crash.
        assertEquals(0, ((RecyclerView) old.findViewById(R.id.rv_opus_list)).getAdapter().getItemCount());
    }

    @Test
    public void rowTapOpensTheEditorWithThatNote() {
        // the list shown first, before any year is chosen, is the one the tap reads
        String shown = name(0);
        list().getChildAt(0).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(AddSoundActivity.class.getName(), editor.getComponent().getClassName());
        // Which year shows first is not fixed here, so the note's folder is taken from the year in
        // its name.
        String folder = shown.startsWith("PTT-2019") ? "201938/" : shown.startsWith("PTT-2022") ? "202201/" : "202111/";
        // The "file" extra carries the note's document URI as a string.
        assertEquals(noteUri(folder + shown).toString(), editor.getStringExtra("file"));
        assertTrue(picker.isFinishing());
    }
}
