/*
 * Shared opaque colour constants; the selection background is a light blue and the grid a light
 * gray.
 */
package com.selnorio.resource;

import java.awt.Color;

/**
 * Default colours of the graphics.
 */
public class AtConstants {
    public static final Color SELECTION_BACKGROUND = new Color(200, 200, 255);
    public static final Color DEFAULT_FOREGROUND = Color.black;
    public static final Color DEFAULT_BACKGROUND = Color.white;
    public static final Color GRID_COLOR = new Color(192, 192, 192);
}
