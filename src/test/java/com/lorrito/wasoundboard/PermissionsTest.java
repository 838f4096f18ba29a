/*
 * With no folder stored, the launch of MainActivity starts PermissionsActivity, and its grant
 * button opens the document-tree picker. setUp gets that far and keeps the picker intent, so that
 * each test can answer it through receiveResult. A chosen tree is stored under "path" and brings
 * MainActivity back with its sound grid; a cancel leaves everything as it was.
 */
package com.lorrito.wasoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private PermissionsActivity permissions;
    private Intent picker;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        MainActivity main = Host.<MainActivity>launch().get();
        // Robolectric records starts instead of performing them, so the screen is built from the
        // intent MainActivity recorded.
        permissions = Robolectric.buildActivity(PermissionsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        permissions.findViewById(R.id.btn_grant).performClick();
        picker = shadowOf(permissions).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
    }

    private String storedPath() {
        // Gives "" when nothing is stored.
        return permissions.getSharedPreferences(permissions.getPackageName(), Context.MODE_PRIVATE).getString("path", "");
    }

    @Test
    public void pickedFolderIsStoredAndMainStartsAgainWithTheGrid() {
        // A tree URI of the kind the picker returns for the voice-notes folder.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:WhatsApp/Media/WhatsApp Voice Notes");
        shadowOf(permissions).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), storedPath());
        Intent restart = shadowOf(permissions).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TOP closes whatever sits above an existing MainActivity in the task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(permissions.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        Host.settle();
        // Child 0 of the flipper is the grid page; SoundGridTest shows the empty page as child 1.
        assertEquals(0, ((ViewFlipper) main.findViewById(R.id.vf_main)).getDisplayedChild());
        assertNotNull(((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter());
        // With a path stored, the restarted main starts no further screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cancelStoresNothingAndStays() {
        // A cancel comes with no data intent.
        shadowOf(permissions).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("", storedPath());
        assertFalse(permissions.isFinishing());
        assertEquals(null, shadowOf(permissions).getNextStartedActivity());
    }
}
