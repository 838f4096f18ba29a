/*
 * Builds a six-slide onboarding walkthrough on the material-intro library's IntroActivity, showing
 * how to import a WhatsApp voice message into the app, trim it, name the resulting button and
 * manage it later. Slides appear in the order they are added, and all share the same background
 * colours with scrolling turned off.
 */
package com.lorrito.wasoundboard;

import android.Manifest;
import android.os.Bundle;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

public class AppIntroActivity extends IntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is configured before super.onCreate, because the base class sets up its
        // window and layout there.
        setFullscreen(true);
        super.onCreate(savedInstanceState);

        // The welcome slide has no image but carries the storage write permission, so the library
        // asks for that permission on this slide.
        addSlide(new SimpleSlide.Builder()
                .title("Welcome")
                .description("Watch this intro to learn how to add sounds via WhatsApp")
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.trans)
                .scrollable(false)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build());

        // Each following slide pairs one screenshot drawable with one step of the import flow,
        // numbered screen_1 to screen_5 to match the order in which the steps are added.
        addSlide(new SimpleSlide.Builder()
                .title("Select a voice message")
                .description("Longpress a voice message and click the share icon")
                .image(R.drawable.screen_1)
                .scrollable(false)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.trans)
                .build());

        addSlide(new SimpleSlide.Builder()
                .title("Select WASound")
                .description("Select this app to import the voice message")
                .image(R.drawable.screen_2)
                .scrollable(false)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.trans)
                .build());

        addSlide(new SimpleSlide.Builder()
                .title("Cut the voice message")
                .description("Drag the sliders with your finger to cut the sound and press the safe icon afterwards")
                .image(R.drawable.screen_3)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.trans)
                .scrollable(false)
                .build());

        addSlide(new SimpleSlide.Builder()
                .title("Name your button")
                .description("Give the button a name and select a color")
                .image(R.drawable.screen_4)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.trans)
                .scrollable(false)
                .build());

        // The last slide covers long-pressing a button, which opens the menu for sharing or
        // deleting it.
        addSlide(new SimpleSlide.Builder()
                .title("Share, delete or set as...")
                .description("Longpress a button to enter the popup menu")
                .image(R.drawable.screen_5)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.trans)
                .scrollable(false)
                .build());
    }
}
