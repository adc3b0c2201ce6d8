/*
 * Draws small plus-sign and connector icons in memory instead of loading image files. getIcon
 * fills an 11 by 11 ARGB image with the background colour, then draws one or two one-pixel lines
 * in the foreground colour, picked by matching the icon name against the AtGraphicConstants names,
 * and wraps the image in a new ImageIcon. The shared IMAGE_FACTORY keeps no fields, so every call
 * builds its image from its arguments alone.
 */
package com.selnorio.graphic.gui.resource;

import com.selnorio.graphic.common.AtGraphicConstants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 *
 * Class to create BufferedImage object on-the-fly.
 */
public class AtMemoryImageFactory implements Serializable{
    /**
     * Shared instance; the factory has no fields, so reusing it carries nothing from one call to
     * the next.
     */
    public static AtMemoryImageFactory IMAGE_FACTORY = new AtMemoryImageFactory();
    
    /**
     * The names are tested in order with equals on iconName, so a null name throws
     * NullPointerException before any match, and a name matching none of the constants reaches the
     * last branch and throws.
     */
    public final ImageIcon getIcon(String iconName, Color bgColor, Color fgColor) {
        // Every coordinate below comes from this size: width/2 and height/2 use integer division,
        // so with 11 the centre is pixel 5, with five pixels on each side of it.
        BufferedImage img = new BufferedImage(11, 11, BufferedImage.TYPE_INT_ARGB);
        
        Graphics2D g = (Graphics2D) img.getGraphics();
        
        // The fill covers the whole image before any line is drawn, so bgColor, including its
        // alpha, becomes the icon background; a transparent bgColor leaves the ARGB image
        // see-through.
        g.setColor(bgColor);
        g.fillRect(0,0,img.getWidth(),img.getHeight());
        
        g.setColor(fgColor);
        
        // Full vertical and horizontal lines through (5,5), e.g. from (5,0) to (5,11); the end at
        // 11 is one past the last pixel index 10 and falls outside the image.
        if(iconName.equals(AtGraphicConstants.ICON_PLUS)) {
            Line2D topToBottom = new Line2D.Double(img.getWidth()/2,0,img.getWidth()/2, img.getHeight());
            Line2D leftToRight = new Line2D.Double(0,img.getHeight()/2, img.getWidth(), img.getHeight()/2);
            g.draw(topToBottom);
            g.draw(leftToRight);
        } else if(iconName.equals(AtGraphicConstants.ICON_LEFT_RIGHT_DOWN)) {
            // A line across the full centre row plus one from the centre down to the bottom edge.
            Line2D leftToRight = new Line2D.Double(0,img.getHeight()/2, img.getWidth(), img.getHeight()/2);
            Line2D.Double centerToBottom = new Line2D.Double(img.getWidth()/2,img.getHeight()/2, img.getWidth()/2, img.getHeight());
            g.draw(leftToRight);
            g.draw(centerToBottom);
        } else if(iconName.equals(AtGraphicConstants.ICON_LEFT_DOWN)) {
            // The right half of the centre row, from x 11 to x 5, plus the lower half of the
            // centre column.
            Line2D rightToCenter = new Line2D.Double(img.getWidth(),img.getHeight()/2, img.getWidth()/2, img.getHeight()/2);
            Line2D centerToBottom = new Line2D.Double(img.getWidth()/2,img.getHeight()/2, img.getWidth()/2, img.getHeight());
            g.draw(rightToCenter);
            g.draw(centerToBottom);
        } else if(iconName.equals(AtGraphicConstants.ICON_RIGHT_DOWN)) {
            // The left half of the centre row, from x 0 to x 5, plus the lower half of the centre
            // column.
            Line2D leftToCenter = new Line2D.Double(0,img.getHeight()/2, img.getWidth()/2, img.getHeight()/2);
            Line2D centerToBottom = new Line2D.Double(img.getWidth()/2,img.getHeight()/2, img.getWidth()/2, img.getHeight());
            g.draw(leftToCenter);
            g.draw(centerToBottom);
        } else if(iconName.equals(AtGraphicConstants.ICON_LEFT_RIGHT)) {
            Line2D leftToRight = new Line2D.Double(0,img.getHeight()/2, img.getWidth(), img.getHeight()/2);
            g.draw(leftToRight);
        } else if(iconName.equals(AtGraphicConstants.ICON_UP_DOWN)) {
            Line2D topToBottom = new Line2D.Double(img.getWidth()/2,0, img.getWidth()/2, img.getHeight());
            g.draw(topToBottom);
        } else if(iconName.equals(AtGraphicConstants.ICON_LEFT_RIGHT_UP)) {
            // A line across the full centre row plus one from the centre up to row 0.
            Line2D leftRightTop = new Line2D.Double(0,img.getHeight()/2, img.getWidth(), img.getHeight()/2);
            Line2D centerToTop = new Line2D.Double(img.getWidth()/2,img.getHeight()/2, img.getWidth()/2, 0);
            g.draw(leftRightTop);
            g.draw(centerToTop);
        } else if(iconName.equals(AtGraphicConstants.ICON_LEFT_UP)) {
            // The right half of the centre row plus the upper half of the centre column.
            Line2D leftToCenter = new Line2D.Double(img.getWidth(),img.getHeight()/2, img.getWidth()/2, img.getHeight()/2);
            Line2D centerToTop = new Line2D.Double(img.getWidth()/2,img.getHeight()/2, img.getWidth()/2, 0);
            g.draw(leftToCenter);
            g.draw(centerToTop);
        } else if(iconName.equals(AtGraphicConstants.ICON_RIGHT_UP)) {
            // The left half of the centre row plus the upper half of the centre column.
            Line2D rightToCenter = new Line2D.Double(0,img.getHeight()/2, img.getWidth()/2, img.getHeight()/2);
            Line2D centerToTop = new Line2D.Double(img.getWidth()/2,img.getHeight()/2, img.getWidth()/2, 0);
            g.draw(rightToCenter);
            g.draw(centerToTop);
        } else if(iconName.equals(AtGraphicConstants.ICON_UP_DOWN_RIGHT)) {
            // The full-height centre column with a line from the centre to the right edge.
            Line2D topToBottom = new Line2D.Double(img.getWidth()/2,0, img.getWidth()/2, img.getHeight());
            Line2D centerToRight = new Line2D.Double(img.getWidth()/2,img.getHeight()/2,img.getWidth(),img.getHeight()/2);
            g.draw(topToBottom);
            g.draw(centerToRight);
        } else if(iconName.equals(AtGraphicConstants.ICON_DOWN_LEFT)) {
            // The upper half of the centre column with the right half of the centre row, x from 5
            // to 11.
            Line2D topToCenter = new Line2D.Double(img.getWidth()/2,0, img.getWidth()/2, img.getHeight()/2);
            Line2D centerToLeft = new Line2D.Double(img.getWidth()/2,img.getHeight()/2,img.getWidth(),img.getHeight()/2);
            g.draw(topToCenter);
            g.draw(centerToLeft);
        } else if(iconName.equals(AtGraphicConstants.ICON_UP_LEFT)) {
            // The lower half of the centre column with the left half of the centre row.
            Line2D bottomToCenter = new Line2D.Double(img.getWidth()/2,img.getHeight(), img.getWidth()/2, img.getHeight()/2);
            Line2D centerToLeft = new Line2D.Double(img.getWidth()/2,img.getHeight()/2,0,img.getHeight()/2);
            g.draw(bottomToCenter);
            g.draw(centerToLeft);
        } else if(iconName.equals(AtGraphicConstants.ICON_DOWN_RIGHT)) {
            // The upper half of the centre column with the centre row from x 5 to x 0.
            Line2D topToCenter = new Line2D.Double(img.getWidth()/2,0, img.getWidth()/2, img.getHeight()/2);
            Line2D centerToRight = new Line2D.Double(img.getWidth()/2,img.getHeight()/2,0,img.getHeight()/2);
            g.draw(topToCenter);
            g.draw(centerToRight);
        } else if(iconName.equals(AtGraphicConstants.ICON_UP_RIGHT)) {
            // The lower half of the centre column with the right half of the centre row.
            Line2D bottomToCenter = new Line2D.Double(img.getWidth()/2,img.getHeight(), img.getWidth()/2, img.getHeight()/2);
            Line2D centerToRight = new Line2D.Double(img.getWidth()/2,img.getHeight()/2, img.getWidth(), img.getHeight()/2);
            g.draw(bottomToCenter);
            g.draw(centerToRight);
        } else {
            // The message carries the name that matched nothing.
            throw new RuntimeException(new StringBuffer()
                                            .append("Unknown icon name: ")
                                            .append(iconName).toString());
        }
        
        // Nothing is cached; each call returns an icon over a newly drawn image.
        return new ImageIcon(img);
    }
}
