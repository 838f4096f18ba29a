package com.lorrito.wasoundboard.items;

/**
 * One voice note of the picker: the play icon, the file name and the icon shown while it plays.
 */
public class OpusItems {
    private final int playIcon;
    private final String fileName;
    private final int pauseIcon;

    public OpusItems(int playIcon, String fileName, int pauseIcon) {
        this.playIcon = playIcon;
        this.fileName = fileName;
        this.pauseIcon = pauseIcon;
    }

    public int getPlayIcon() {
        return playIcon;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPauseIcon() {
        return pauseIcon;
    }
}
