/*
 * Keeps the current paper, orientation and margins and repaints whenever a setter changes one of
 * them; all drawing is done in paintComponent from these fields. Any orientation other than
 * PORTRAIT swaps width and height, so reverse landscape draws like landscape.
 */
package com.selnorio.common.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.print.attribute.standard.MediaSize;
import javax.swing.JPanel;

/**
 * Draws the page to scale, turned for its orientation, with its margins as a dashed frame.
 * Margins are in inches: left, right, top, bottom as the page is seen.
 */
public class PageFormatPreviewPane extends JPanel {
    private AtMediaSizeObject mediaSizeObject;
    private int pageOrientation = PageFormat.PORTRAIT;
    /** one inch each, as PaperSelectionPane and PageFormat start */
    private double left = 1, right = 1, top = 1, bottom = 1;

    public PageFormatPreviewPane(AtMediaSizeObject mediaSizeObject) {
        this.mediaSizeObject = mediaSizeObject;
        setPreferredSize(new Dimension(180, 180));
        setBackground(Color.lightGray);
    }

    public void setMediaSizeObject(AtMediaSizeObject mediaSizeObject) {
        this.mediaSizeObject = mediaSizeObject;
        refresh();
    }

    public void setPageOrientation(int pageOrientation) {
        this.pageOrientation = pageOrientation;
        refresh();
    }

    public void setMargins(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        refresh();
    }

    public void refresh() {
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // No paper, or a name without a registered size, leaves only the gray background.
        if (mediaSizeObject == null || mediaSizeObject.getMediaSize() == null) {
            return;
        }
        MediaSize size = mediaSizeObject.getMediaSize();
        double w = size.getX(MediaSize.INCH);
        double h = size.getY(MediaSize.INCH);
        if (pageOrientation != PageFormat.PORTRAIT) {
            double t = w;
            w = h;
            h = t;
        }
        // pixels per inch, so the page fills the pane less a border of 10
        double scale = Math.min((getWidth() - 20) / w, (getHeight() - 20) / h);
        // Example: Letter in landscape is 11 by 8.5 inches; in a 180 by 180 pane the scale is
        // min(160/11, 160/8.5), about 14.5, giving a page of about 160 by 123 pixels at 10,28.
        int pw = (int) (w * scale);
        int ph = (int) (h * scale);
        int px = (getWidth() - pw) / 2;
        int py = (getHeight() - ph) / 2;
        g.setColor(Color.white);
        g.fillRect(px, py, pw, ph);
        g.setColor(Color.black);
        g.drawRect(px, py, pw, ph);
        // Margins use the same scale; a left margin of 0.5 inch at about 14.5 pixels per inch
        // starts the frame 7 pixels inside the page.
        int mx = px + (int) (left * scale);
        int my = py + (int) (top * scale);
        int mw = pw - (int) ((left + right) * scale);
        int mh = ph - (int) ((top + bottom) * scale);
        g.setColor(Color.gray);
        // Dashes of 3 pixels every 6, cut at the frame's end; if the margins add up to the page
        // size or more, mw or mh is not positive and no dashes are drawn.
        for (int x = mx; x < mx + mw; x += 6) {
            g.drawLine(x, my, Math.min(x + 3, mx + mw), my);
            g.drawLine(x, my + mh, Math.min(x + 3, mx + mw), my + mh);
        }
        for (int y = my; y < my + mh; y += 6) {
            g.drawLine(mx, y, mx, Math.min(y + 3, my + mh));
            g.drawLine(mx + mw, y, mx + mw, Math.min(y + 3, my + mh));
        }
    }
}
