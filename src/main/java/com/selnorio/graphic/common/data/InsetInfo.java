/*
 * A mutable holder whose public fields callers read and write directly; the constructor takes them
 * in the order top, left, bottom, right.
 */
package com.selnorio.graphic.common.data;

import java.io.Serializable;

/**
 * The four insets of a node or link, in pixels.
 */
public class InsetInfo implements Serializable {
    public int top;
    public int left;
    public int bottom;
    public int right;

    public InsetInfo(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
