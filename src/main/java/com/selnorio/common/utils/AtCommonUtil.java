/*
 * Two static helpers: one measures text with a default render context, the other formats a page
 * format into one line for debug output.
 */
package com.selnorio.common.utils;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.print.PageFormat;

/**
 * Helpers shared by the com.selnorio.common packages.
 */
public class AtCommonUtil {

    /**
     * The width in pixels of text drawn in font.
     */
    public static int stringWidth(Font font, String text) {
        // Identity transform, no antialiasing and no fractional metrics; the width is rounded up,
        // so 10.2 becomes 11.
        return (int) Math.ceil(font.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth());
    }

    /**
     * The orientation, paper size and imageable area of a page format, in points.
     */
    public static String getDebugString(PageFormat pf) {
        if (pf == null) {
            return "null";
        }
        // Any value other than PORTRAIT or LANDSCAPE is reported as reverse landscape.
        String orientation = pf.getOrientation() == PageFormat.PORTRAIT ? "portrait"
            : pf.getOrientation() == PageFormat.LANDSCAPE ? "landscape" : "reverse landscape";
        return "PageFormat[" + orientation + ", paper " + pf.getPaper().getWidth() + "x" + pf.getPaper().getHeight()
            + ", imageable " + pf.getImageableX() + "," + pf.getImageableY() + " "
            + pf.getImageableWidth() + "x" + pf.getImageableHeight() + "]";
    }
}
