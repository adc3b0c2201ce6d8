/*
 * Draws a closed polygon, filled or outlined in the background color, with an optional border
 * outline in the foreground color. Color and stroke are restored at the end.
 */
package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;

/**
 * This Graphic object implements a polygon (closed) shape. <br>
 * 
 * @see AtRectangleGraphic
 */
public class AtPolygonGraphic extends AtAbstractGraphic {
	protected Polygon polygon = null;

	/**
	 * AtPolygonGraphic constructor
	 * @param polygon the polygon
	 */
	public AtPolygonGraphic(Polygon polygon) {
		super();
		this.polygon = polygon;
		// The bounds are taken from the polygon's bounding box once, at construction, so the
		// polygon must not be null here.
		setBounds(polygon.getBounds());
	}

	/**
	 * Scaling is ignored; the polygon keeps its points.
	 */
	public void applyTransform(double factor) {
	}

	public void draw(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Stroke oldStroke = g2d.getStroke();
		AtChartUtil.setBasicGraphicProperties(g, this);
		Color orgColor = g.getColor();

		if (getBackground() != null)
			g.setColor(getBackground());

		// With no polygon, the fill or outline step draws nothing.
		if (polygon != null) {
			if (isFilled()) {
				g.fillPolygon(polygon);
			} else {
				g.drawPolygon(polygon);
			}
		}

		if (isDrawBorder()) {
			if (getForeground() != null)
				g.setColor(getForeground());

			g.drawPolygon(polygon);

		}

		g.setColor(orgColor);
		g2d.setStroke(oldStroke);
	}
}
