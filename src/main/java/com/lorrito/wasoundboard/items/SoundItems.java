package com.lorrito.wasoundboard.items;

import android.graphics.Bitmap;

/**
 * One button of the sound grid: its bitmap, the sound's name and the bitmap shown while pressed.
 */
public class SoundItems {
    private final Bitmap buttonBitmap;
    private final String name;
    private final Bitmap buttonBitmapClicked;

    public SoundItems(Bitmap buttonBitmap, String name, Bitmap buttonBitmapClicked) {
        this.buttonBitmap = buttonBitmap;
        this.name = name;
        this.buttonBitmapClicked = buttonBitmapClicked;
    }

    public Bitmap getButtonBitmap() {
        return buttonBitmap;
    }

    public String getName() {
        return name;
    }

    public Bitmap getButtonBitmapClicked() {
        return buttonBitmapClicked;
    }
}
