/*
 * Holds a rectangle as the two points of a line, top-left and bottom-right. It draws the rectangle
 * filled or outlined, plain or 3D, in the background color, then an optional plain border in the
 * foreground color. Color and stroke are restored afterwards.
 */
package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * This Graphic object implements a rectangle shape. <br>
 * 
 * @see AtLineGraphic
 */
public class AtRectangleGraphic extends AtLineGraphic {
	
	/**
	 * AtRectangleGraphic constructor
	 * @param r the rectangle
	 */
	public AtRectangleGraphic(Rectangle r) {
		// Rectangle (10,20,30,40) becomes the points (10,20) and (40,60).
		super(new Point(r.x, r.y), new Point(r.x + r.width, r.y + r.height));
	}

	public void draw(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Stroke oldStroke = g2d.getStroke();
		AtChartUtil.setBasicGraphicProperties(g, this);
		Color oldColor = g.getColor();
		if (getBackground() != null)
			g.setColor(getBackground());

		// Without both corners nothing is drawn, but color and stroke are still restored below.
		if (point != null && p2 != null) {

			if (isFilled()) {
				if (is3D()) {
					// The origin moves one pixel in and the size shrinks by one. Points (10,20)
					// and (40,60) give (11,21) with size 29x39, so the far edges stay at p2.
					g.fill3DRect((int) (point.getX() + 1), (int) (point.getY() + 1), (int) (p2.getX() - point.getX() - 1), (int) (p2.getY() - point.getY() - 1), isRaised());
				} else {
					g.fillRect((int) (point.getX() + 1), (int) (point.getY() + 1), (int) (p2.getX() - point.getX() - 1), (int) (p2.getY() - point.getY() - 1));
				}
			} else {
				if (is3D()) {
					g.draw3DRect((int) (point.getX() + 1), (int) (point.getY() + 1), (int) (p2.getX() - point.getX() - 1), (int) (p2.getY() - point.getY() - 1), isRaised());
				} else {
					g.drawRect((int) (point.getX() + 1), (int) (point.getY() + 1), (int) (p2.getX() - point.getX() - 1), (int) (p2.getY() - point.getY() - 1));
				}
			}
			// The foreground color is set even when no border follows. The border is always a
			// plain rectangle, even in 3D mode.
			if (getForeground() != null)
				g.setColor(getForeground());

			if (isDrawBorder()) {
				g.drawRect((int) (point.getX() + 1), (int) (point.getY() + 1), (int) (p2.getX() - point.getX() - 1), (int) (p2.getY() - point.getY() - 1));

			}

		}

		g.setColor(oldColor);
		g2d.setStroke(oldStroke);
	}
}
