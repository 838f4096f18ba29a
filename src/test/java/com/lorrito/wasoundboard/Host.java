package com.lorrito.wasoundboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import com.android.externalstorage.ExternalStorageProvider;

import org.gagravarr.ogg.OggFile;
import org.gagravarr.opus.OpusAudioData;
import org.gagravarr.opus.OpusFile;
import org.gagravarr.opus.OpusInfo;
import org.gagravarr.opus.OpusStatistics;
import org.gagravarr.opus.OpusTags;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The phone around the app, for the start and the tests: the external-storage documents provider
 * from stubs/, a media player that knows an Opus file's length, and the launcher start.
 */
final class Host {
    private Host() {
    }

    static void setUp() {
        // Lets content URIs of the external-storage authority resolve through the provider.
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
        // Every MediaPlayer source gets its length from mediaInfo, so completion fires after the
        // note's real length.
        ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
        // AsyncTasks run at once, so that settle() sees their results
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the launcher activity that the manifest declares, as the phone's launcher does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(info.name), intent);
        controller.setup();
        // setup() runs create, start and resume; settle() then lets loading started there deliver
        // its results.
        settle();
        return controller;
    }

    /** Lets the main looper and the app's background threads finish their work. */
    static void settle() {
        // 20 rounds of 20 ms looper time and 20 ms real sleep: about 400 ms of each. The sleep is
        // what gives real background threads time. An interrupt is kept set and the loop goes on.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The length of an Opus file; none for a file that cannot be read, so MediaPlayer.create gives null. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            // Reflection on a private field. If the field is missing the failure is thrown, so
            // every test fails, while an unreadable file only gives null.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            Uri uri = Uri.parse((String) field.get(source));
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
                // Seconds become whole milliseconds, cut down: 1.0 s gives 1000.
                return new ShadowMediaPlayer.MediaInfo((int) (opusSeconds(in) * 1000), 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The length of an Ogg Opus stream, as its last granule position tells it. */
    static double opusSeconds(InputStream in) throws IOException {
        OpusStatistics statistics = new OpusStatistics(new OpusFile(new OggFile(in)));
        statistics.calculate();
        return statistics.getDurationSeconds();
    }

    /** Writes a mono Ogg Opus voice note of 20 ms packets, as the messaging app records them. */
    static File writeNote(File file, double seconds) throws IOException {
        file.getParentFile().mkdirs();
        OpusInfo info = new OpusInfo();
        info.setNumChannels(1);
        info.setSampleRate(48000);
        info.setPreSkip(312);
        try (FileOutputStream out = new FileOutputStream(file)) {
            OpusFile opus = new OpusFile(out, info, new OpusTags());
            // 50 packets of 20 ms per second, rounded: 1 s gives 50, 2.5 s gives 125.
            int packets = (int) Math.round(seconds * 50);
            for (int i = 1; i <= packets; i++) {
                OpusAudioData packet = new OpusAudioData(new byte[]{(byte) 0xF8, (byte) i, 0, 0});
                // At 48000 Hz each 20 ms packet adds 960 samples after the pre-skip; 1 s ends at
                // 312 + 50 × 960 = 48312.
                packet.setGranulePosition(info.getPreSkip() + i * 960L);
                opus.writeAudioData(packet);
            }
            // Closed inside the try, so the writer finishes before the file stream is closed.
            opus.close();
        }
        return file;
    }
}
