package com.lorrito.wasoundboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.slider.RangeSlider;

import org.gagravarr.ogg.OggFile;
import org.gagravarr.opus.OpusAudioData;
import org.gagravarr.opus.OpusFile;
import org.gagravarr.opus.OpusInfo;
import org.gagravarr.opus.OpusTags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The editor: cuts a voice note (Ogg Opus) with a range slider and saves the kept part as a new
 * sound in the next free slot.
 */
public class AddSoundActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView tv_file_name, tv_range;
    RangeSlider range_slider;

    //The note, read once: its headers and its audio packets
    Uri source;
    OpusInfo opusInfo;
    OpusTags opusTags;
    List<OpusAudioData> packets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sound);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarDesign();
        iniViews();

        // Shared from the messaging app the note comes as a stream; from SelectOpusActivity as
        // "file", a content URI string from Android Q on and a file path before.
        if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            source = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        } else {
            String file = getIntent().getStringExtra("file");
            source = file.startsWith("content:") ? Uri.parse(file) : Uri.fromFile(new File(file));
        }
        String name = Uri.decode(source.toString());
        tv_file_name.setText(name.substring(name.lastIndexOf('/') + 1));

        long samples = 0;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            OpusFile opus = new OpusFile(new OggFile(in));
            opusInfo = opus.getInfo();
            opusTags = opus.getTags();
            OpusAudioData packet;
            while ((packet = opus.getNextAudioPacket()) != null) {
                packets.add(packet);
                samples += packet.getNumberOfSamples();
            }
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Cannot read the voice message: " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        float length = (float) samples / OpusAudioData.OPUS_GRANULE_RATE;
        range_slider.setValueTo(length);
        range_slider.setValues(0f, length);
        range_slider.addOnChangeListener((slider, value, fromUser) -> showRange());
        showRange();
    }

    private void iniViews() {
        tv_file_name = findViewById(R.id.tv_file_name);
        tv_range = findViewById(R.id.tv_range);
        range_slider = findViewById(R.id.range_slider);
    }

    private void toolbarDesign() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.trans));
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
    }

    private void showRange() {
        List<Float> values = range_slider.getValues();
        tv_range.setText(String.format(Locale.US, "%.1f s - %.1f s", values.get(0), values.get(1)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_sound, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            showSaveDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSaveDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_save_sound, null);
        EditText et_sound_name = view.findViewById(R.id.et_sound_name);
        Spinner sp_color = view.findViewById(R.id.sp_color);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.save_dialog_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Set after show, so that an empty name keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = et_sound_name.getText().toString().trim();
            if (name.isEmpty()) {
                et_sound_name.setError(getString(R.string.name_missing));
                return;
            }
            try {
                saveSound(name, sp_color.getSelectedItem().toString());
                dialog.dismiss();
            } catch (IOException e) {
                Toast.makeText(this, "Cannot save the sound: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes the packets that start between the two thumbs as a new Ogg Opus file, their granule
     * positions counted again from 0, and stores it in the next slot.
     */
    private void saveSound(String name, String color) throws IOException {
        File folder = new File(getFilesDir() + "/sounds");
        folder.mkdirs();
        File sound = File.createTempFile("sound", ".opus", folder);
        List<Float> values = range_slider.getValues();
        long start = (long) (values.get(0) * OpusAudioData.OPUS_GRANULE_RATE);
        long end = (long) (values.get(1) * OpusAudioData.OPUS_GRANULE_RATE);
        try (FileOutputStream out = new FileOutputStream(sound)) {
            OpusFile opus = new OpusFile(out, opusInfo, opusTags);
            long position = 0, kept = 0;
            for (OpusAudioData packet : packets) {
                if (position >= start && position < end) {
                    kept += packet.getNumberOfSamples();
                    OpusAudioData copy = new OpusAudioData(packet.getData());
                    copy.setGranulePosition(opusInfo.getPreSkip() + kept);
                    opus.writeAudioData(copy);
                }
                position += packet.getNumberOfSamples();
            }
            opus.close();
        }

        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        int counter_sounds = sharedPreferences.getInt("counter_sounds", 0);
        sharedPreferences.edit()
                .putString("sound_name" + counter_sounds, name)
                .putString("sound_path" + counter_sounds, sound.getAbsolutePath())
                .putString("sound_color" + counter_sounds, color)
                .putInt("counter_sounds", counter_sounds + 1)
                .apply();

        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
