/*
 * An immutable colour value that serializes with the data it belongs to; the four components are
 * stored as given.
 */
package com.selnorio.graphic.common.data;

import java.io.Serializable;

/**
 * A colour as red, green, blue and alpha values from 0 to 255.
 */
public class ColorInfo implements Serializable {
    private final int red;
    private final int green;
    private final int blue;
    private final int alpha;

    /**
     * Arguments come in the order red, green, blue, alpha.
     */
    public ColorInfo(int r, int g, int b, int a) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getAlpha() {
        return alpha;
    }
}
