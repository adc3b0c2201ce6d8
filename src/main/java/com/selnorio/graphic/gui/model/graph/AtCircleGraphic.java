package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * <p>
 * This class implements circle graphic as a chart graphic.
 */

public class AtCircleGraphic extends AtRectangleGraphic
{
	/**
	 * Circle object constructor.
	 * @param r the bounding box of this object
	 */
	public AtCircleGraphic(Rectangle r)
	{
		super(r);
	}

	public void draw(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;
		Stroke oldStroke = g2d.getStroke();
		
		AtChartUtil.setBasicGraphicProperties(g, this);

		// Fill the background using the background bgColor
		Color orgColor = g.getColor();

		if (getBackground() != null)
		{
			g.setColor(getBackground());
		}

		// Leaves when either point is null, restoring the saved color and stroke first.
		if (point == null || p2 == null)
		{
			g.setColor(orgColor);
			g2d.setStroke(oldStroke);
			return;
		}

		if (isFilled())
		{
			// point is the top-left corner of the ellipse's box and p2 the bottom-right corner.
			// For example, (10,20) and (50,40) give a 40x20 ellipse. If p2 lies left of or above
			// point, the size is negative and nothing is drawn.
			g.fillArc(
					(int) point.getX(),
					(int) point.getY(),
					(int) (p2.getX() - point.getX()),
					(int) (p2.getY() - point.getY()),
					0,
					360);
		}

		// The outline appears only when border drawing is enabled, even if the circle is filled.
		if (isDrawBorder())
		{
			if (getForeground() != null)
			{
				g.setColor(getForeground());
			}
			g.drawArc(
					(int) point.getX(),
					(int) point.getY(),
					(int) (p2.getX() - point.getX()),
					(int) (p2.getY() - point.getY()),
					0,
					360);
		}

		g.setColor(orgColor);
		g2d.setStroke(oldStroke);
	}
}
