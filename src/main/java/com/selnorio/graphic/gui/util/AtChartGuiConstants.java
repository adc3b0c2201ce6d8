/*
 * Shared colours, a header font and two orientation codes for the chart GUI, all static and final,
 * so callers read them without an instance.
 */
package com.selnorio.graphic.gui.util;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

public class AtChartGuiConstants implements Serializable{
    public static final Color ARROW_COLOR = Color.decode("#99CCCC");
    public static final Color BLUE_BACKGROUND = new Color(166,197,255,255);
    public static final Color HEADER_FOREGROUND = Color.decode("#003366");
    public static final Font HEADER_FONT = new Font("Arial",Font.BOLD,12);
    
    /**
     * Plain int codes, 1 and 2, compared by value.
     */
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
    
}
