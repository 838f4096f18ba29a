package com.lorrito.wasoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;
import com.google.android.material.slider.RangeSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddSoundTest {
    private static final String NOTE = "primary:WhatsApp/Media/WhatsApp Voice Notes/202111/PTT-20210315-WA0001.opus";
    private SharedPreferences preferences;
    private AddSoundActivity editor;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.writeNote(new File(Environment.getExternalStorageDirectory(), NOTE.substring("primary:".length())), 3.5);
        Context app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        preferences.edit().putString("path", DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY,
                "primary:WhatsApp/Media/WhatsApp Voice Notes").toString()).commit();
        MainActivity main = Host.<MainActivity>launch().get();
        main.findViewById(R.id.fab_add).performClick();
        SelectOpusActivity picker = Robolectric.buildActivity(SelectOpusActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Host.settle();
        ((RecyclerView) picker.findViewById(R.id.rv_opus_list)).getChildAt(0).performClick();
        editor = Robolectric.buildActivity(AddSoundActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
    }

    private AlertDialog openSaveDialog(String name, String color) {
        shadowOf(editor).clickMenuItem(R.id.action_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_sound_name)).setText(name);
        Spinner colors = dialog.findViewById(R.id.sp_color);
        for (int i = 0; i < colors.getCount(); i++) {
            if (colors.getItemAtPosition(i).equals(color)) {
                colors.setSelection(i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void cutPartIsSavedAsBlueButtonThatPlaysIt() throws Exception {
        RangeSlider slider = editor.findViewById(R.id.range_slider);
        assertEquals(3.5f, slider.getValueTo(), 0.01f);
        slider.setValues(1.0f, 2.5f);
        assertEquals("1.0 s - 2.5 s", ((TextView) editor.findViewById(R.id.tv_range)).getText().toString());
        openSaveDialog("Hello", "Blue");

        String path = preferences.getString("sound_path0", "");
        assertEquals(new File(editor.getFilesDir(), "sounds"), new File(path).getParentFile());
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(1.5, Host.opusSeconds(in), 0.03);
        }
        assertEquals("Hello", preferences.getString("sound_name0", ""));
        assertEquals("Blue", preferences.getString("sound_color0", ""));
        assertEquals(1, preferences.getInt("counter_sounds", 0));

        Intent back = shadowOf(editor).getNextStartedActivity();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        Host.settle();
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        assertEquals(1, grid.getChildCount());
        assertEquals("Hello", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        ImageView button = grid.getChildAt(0).findViewById(R.id.iv_button);
        assertSame(main.btn3, ((BitmapDrawable) button.getDrawable()).getBitmap());
        button.performClick();
        assertEquals(Uri.fromFile(new File(path)), shadowOf(main.mp_soundplayer).getSourceUri());
    }

    @Test
    public void emptyNameSavesNothingAndTheNextSoundTakesTheNextSlot() {
        preferences.edit().putInt("counter_sounds", 1).putString("sound_name0", "First").commit();
        AlertDialog dialog = openSaveDialog("  ", "Red");
        assertNotNull(((EditText) dialog.findViewById(R.id.et_sound_name)).getError());
        assertTrue(dialog.isShowing());
        assertEquals(1, preferences.getInt("counter_sounds", 0));
        assertEquals(null, new File(editor.getFilesDir(), "sounds").list());

        openSaveDialog("Second", "Red");
        assertEquals(2, preferences.getInt("counter_sounds", 0));
        assertEquals("First", preferences.getString("sound_name0", ""));
        assertEquals("Second", preferences.getString("sound_name1", ""));
        assertEquals("Red", preferences.getString("sound_color1", ""));
    }

    @Test
    public void noteSharedFromTheMessagingAppOpensTheEditor() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("audio/ogg")
                .putExtra(Intent.EXTRA_STREAM, DocumentsContract.buildDocumentUri(ExternalStorageProvider.AUTHORITY, NOTE));
        List<ResolveInfo> targets = editor.getPackageManager().queryIntentActivities(share, 0);
        assertEquals(1, targets.size());
        share.setClassName(targets.get(0).activityInfo.packageName, targets.get(0).activityInfo.name);
        AddSoundActivity shared = Robolectric.buildActivity(AddSoundActivity.class, share).setup().get();
        assertEquals("PTT-20210315-WA0001.opus", ((TextView) shared.findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals(3.5f, ((RangeSlider) shared.findViewById(R.id.range_slider)).getValueTo(), 0.01f);
    }
}
