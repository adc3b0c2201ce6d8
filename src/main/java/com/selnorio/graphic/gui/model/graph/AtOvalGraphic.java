/*
 * Draws an ellipse inside the box spanned by the two corner points it inherits from the rectangle
 * graphic. The ellipse is filled or outlined in the background color, and an optional border
 * outline is drawn in the foreground color. The graphics color and stroke are put back before
 * returning.
 */
package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * This Graphic object implements a oval shape. <br>
 * 
 * @see AtRectangleGraphic
 */
public class AtOvalGraphic extends AtRectangleGraphic {
	
	/**
	 * AtOvalGraphic constructor.
	 * @param r the rectangle
	 */
	public AtOvalGraphic(Rectangle r) {
		super(r);
	}

	public void draw(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Stroke oldStroke = g2d.getStroke();
		AtChartUtil.setBasicGraphicProperties(g, this);
		Color orgColor = g.getColor();
		if (getBackground() != null)
			g.setColor(getBackground());

		// Returning early still restores the color and stroke, so a graphic that lacks either
		// corner leaves the shared Graphics as it found it.
		if (point == null || p2 == null) {
			g.setColor(orgColor);
			g2d.setStroke(oldStroke);
			return;

		}

		if (isFilled()) {
			// Corners are truncated to int: point (10,20) and p2 (50,40) give an oval at (10,20)
			// of size 40x20.
			g.fillOval((int) point.getX(), (int) point.getY(), (int) (p2.getX() - point.getX()), (int) (p2.getY() - point.getY()));
		} else {
			g.drawOval((int) point.getX(), (int) point.getY(), (int) (p2.getX() - point.getX()), (int) (p2.getY() - point.getY()));
		}

		if (isDrawBorder()) {
			if (getForeground() != null)
				g.setColor(getForeground());

			g.drawOval((int) point.getX(), (int) point.getY(), (int) (p2.getX() - point.getX()), (int) (p2.getY() - point.getY()));

		}

		g.setColor(orgColor);
		g2d.setStroke(oldStroke);
	}
}
