package com.selnorio.common.swing;

import com.selnorio.common.utils.AtCommonUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * <p>Title: TrialWatermarkPanel.java</p>
 * <p>Description: paints a translucent "Trial Only" text around the center of the panel.</p>
 * <p>Project: common</p>
 */

public class TrialWatermarkPanel
    extends JPanel
{

    /**
     * Not opaque: the panel paints no background, so what lies under it stays painted.
     */
    public TrialWatermarkPanel()
    {
        setOpaque(false);
    }

    /**
     * super.paintComponent is not called, so the background is not cleared; only the text is
     * drawn.
     */
    protected void paintComponent(Graphics g)
    {
        Graphics2D graphics = (Graphics2D) g;

        //get the original font
        Font originFont = graphics.getFont();
        //setup current graphics
        graphics.setFont(new Font("Arial", Font.BOLD, 20));


        Dimension size = this.getSize();
        int x = size.width / 2;
        int y = size.height / 2;
        String text = "Trial Only";
        int textWidth = AtCommonUtil.stringWidth(graphics.getFont(), text);
        int textHeight = graphics.getFontMetrics().getHeight();
        x -= textWidth / 2;
        // Integer arithmetic, e.g. text height 20 gives 20/4*3 = 15, putting the baseline 15
        // pixels above center.
        y -= textHeight / 4 * 3;

        int r = Color.red.getRed();
        int g1 = Color.red.getGreen();
        int b = Color.red.getBlue();

        // Alpha 100 out of 255 makes the text translucent.
        graphics.setColor(new Color(r, g1, b, 100));
        graphics.drawString(text, x, y);

        //set back the original font
        graphics.setFont(originFont);

    }

}
