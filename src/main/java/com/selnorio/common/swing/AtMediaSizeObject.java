/*
 * Pairs a standard media size name with its looked-up dimensions and a display label, which
 * toString supplies so a JComboBox can show it.
 */
package com.selnorio.common.swing;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

/**
 * One paper: its media size name, its size and the name shown to the user.
 */
public class AtMediaSizeObject {
    private final MediaSizeName mediaSizeName;
    private final MediaSize mediaSize;
    private final String name;

    public AtMediaSizeObject(MediaSizeName mediaSizeName, String name) {
        this.mediaSizeName = mediaSizeName;
        // MediaSize.getMediaSizeForName gives null for a name with no registered size, and
        // PageFormatPreviewPane then draws no page.
        this.mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
        this.name = name;
    }

    public MediaSizeName getMediaSizeName() {
        return mediaSizeName;
    }

    public MediaSize getMediaSize() {
        return mediaSize;
    }

    public String toString() {
        return name;
    }
}
