package com.lorrito.wasoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void firstStartShowsMainScreenAndAsksForAccess() throws Exception {
        MainActivity main = Host.<MainActivity>launch().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("WASound", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_add).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_pause).getVisibility());
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void beforeQEachMissingConditionHasItsOwnScreen() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // No storage permission: the permissions screen
        MainActivity main = Host.<MainActivity>launch().get();
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Permission, but the messaging app is missing: a dialog that cannot be cancelled
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Host.<MainActivity>launch().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.wa_not_installed_dialog),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Both there, no sound added yet: the empty page
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        main = Host.<MainActivity>launch().get();
        assertEquals(1, ((ViewFlipper) main.findViewById(R.id.vf_main)).getDisplayedChild());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
