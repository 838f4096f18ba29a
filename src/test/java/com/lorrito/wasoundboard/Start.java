/*
 * Launches MainActivity from a clean state through Host and reports what the showing page of the
 * flipper holds: either the grid's button count and labels or the empty page's text. It then names
 * the screen the start moved on to, if any, and draws the window's decor view into a bitmap for
 * the PNG.
 */
package com.lorrito.wasoundboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start as its host does it: a fresh install's first start of the launcher activity under
 * Robolectric. It prints what the screen shows and saves target/start.png. Not a test: it asserts
 * nothing, and `mvn test` leaves it out; `mvn test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Host.setUp();
        Activity activity = Host.launch().get();
        System.out.println("Started: " + activity.getClass().getSimpleName());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Title: " + toolbar.getTitle());
        ViewFlipper flipper = activity.findViewById(R.id.vf_main);
        // Child 0 is the grid page; any other child is the empty page, whose current view is a
        // TextView.
        if (flipper.getDisplayedChild() == 0) {
            RecyclerView grid = activity.findViewById(R.id.recyclerview);
            // The adapter can be null, as when the stored sounds are never loaded, so that case
            // prints 0.
            System.out.println("Sound grid: " + (grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount()) + " buttons");
            for (int i = 0; i < grid.getChildCount(); i++) {
                System.out.println("  button: " + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText());
            }
        } else {
            System.out.println("Empty page: " + ((TextView) flipper.getCurrentView()).getText());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // On a fresh install no folder is stored, so this is where the folder screen of
        // PermissionsTest shows up.
        System.out.println("Screen started next: " + (next == null ? "none" : next.getComponent().getClassName()));

        View decor = activity.getWindow().getDecorView();
        // createBitmap throws when the decor has no width or height, so this needs the window
        // already laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target/
        // does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
