/*
 * Drives MainActivity's navigation drawer and the screens and dialogs its items open, checks the
 * tutorial's slide order and its storage request, and checks the rate prompt that comes on the
 * eleventh start. Each test begins from setUp, which stores a folder tree under "path" and then
 * launches MainActivity through Host. A launch with no stored path starts the folder screen
 * instead, as PermissionsTest shows, so the stored path keeps the drawer on the main screen.
 * choose() is the shared step: every drawer item is picked through it, and it returns the intent
 * the item started, or null when the item only shows a dialog.
 */
package com.lorrito.wasoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Host.setUp must come before the launch, since the launched activity reads through the
        // content provider and media-player info it installs.
        Host.setUp();
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the path is stored before the launch reads the
        // preferences.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("path", "content://com.android.externalstorage.documents/tree/primary%3AWhatsApp").commit();
        main = Host.<MainActivity>launch().get();
    }

    /** Opens the drawer, chooses the item and returns what it started; the drawer is closed after. */
    private Intent choose(int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The false opens it without animation, so it is already open when the item is chosen.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Lets the item's work and any activity start finish before the drawer's state is checked.
        Host.settle();
        // Robolectric draws no frames: the closing animation runs as frames would run it
        for (int frame = 0; frame < 60 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            // computeScroll moves the drawer one step along its closing slide, the work a drawn
            // frame would do.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // This is null for an item that starts nothing, such as About.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The result is the URL of the first link in the text; the text must be Spanned and hold at
     * least one URLSpan, else the cast or the index throws.
     */
    private static String mailLink(TextView text) {
        return ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].getURL();
    }

    @Test
    public void drawerItemsSendOrOpenWhatTheyName() {
        Intent chooser = choose(R.id.nav_share);
        // Share starts a chooser, and the send intent it carries is its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.playstore_link)));

        // links and linkItems pair by index; each item must open a VIEW intent whose data ends
        // with its entry, three package names and then a web address.
        String[] links = {"com.example.profilepictureextractor", "com.example.linkgeneratorforwhatsapps",
                "com.example.stickertogallerysave", "https://soundboard.example/privacy"};
        int[] linkItems = {R.id.nav_ppc, R.id.nav_clg, R.id.nav_stg, R.id.nav_privacy};
        for (int i = 0; i < links.length; i++) {
            Intent view = choose(linkItems[i]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().endsWith(links[i]));
        }

        assertEquals(AppIntroActivity.class.getName(), choose(R.id.nav_tutorial).getComponent().getClassName());
        Intent support = choose(R.id.nav_support);
        // Robolectric only records the start, so the support screen is built from the intent the
        // item started.
        SupportActivity supportActivity = Robolectric.buildActivity(SupportActivity.class, support).setup().get();
        // The text is found by its place, the second child of the toolbar's parent, so moving
        // views in that layout breaks this lookup.
        TextView supportText = (TextView) ((ViewGroup) supportActivity.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        assertEquals("mailto:feedback@soundboard.example", mailLink(supportText));

        // About starts no activity and shows a dialog instead, which the next line picks up.
        assertEquals(null, choose(R.id.nav_about));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = about.findViewById(android.R.id.message);
        // LinkMovementMethod is what makes the link in the message respond to taps.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals("mailto:feedback@soundboard.example", mailLink(message));
    }

    @Test
    public void tutorialShowsSixSlidesInOrderAndAsksForStorageOnTheFirst() {
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class, choose(R.id.nav_tutorial)).setup().get();
        String[] titles = {"Welcome", "Select a voice message", "Select WASound", "Cut the voice message",
                "Name your button", "Share, delete or set as..."};
        // root is the first child of the content view; its first child is the title and the Next
        // button is the second child of its last child.
        ViewGroup root = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        Button next = (Button) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(1);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) root.getChildAt(0)).getText().toString());
            next.performClick();
            // On the first slide Next asks for storage and stays put; only the granted result
            // moves on, so the next pass expects the second title without another tap.
            if (i == 0) {
                assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
                assertEquals("Welcome", ((TextView) root.getChildAt(0)).getText().toString());
                intro.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new int[]{PackageManager.PERMISSION_GRANTED});
            }
        }
        // The tap on the sixth slide finishes the tutorial.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void rateDialogShowsOnTheEleventhStartAndOpensTheStore() throws Exception {
        // setUp's launch was start 1; this loop makes starts 2 to 10, and none of them may have
        // shown a dialog.
        for (int start = 2; start <= 10; start++) {
            main = Host.<MainActivity>launch().get();
        }
        assertEquals(null, ShadowDialog.getLatestDialog());
        main = Host.<MainActivity>launch().get();
        androidx.appcompat.app.AlertDialog rate = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The positive button must open the store page and reset the counter.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("market://details?id=com.lorrito.wasoundboard", shadowOf(main).getNextStartedActivity().getDataString());
        // The -1 default tells a missing key apart from the reset value 0.
        assertEquals(0, main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).getInt("rate_counter", -1));
    }
}
