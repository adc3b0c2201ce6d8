package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;

/**
 * <p>
 * This class implements arrow line with given points
 */
public class AtArrowLineGraphic extends AtLineGraphic
{
	
	/**
	 * Arrow line constructor.
	 * @param point1 the start point.
	 * @param point2 the end point.
	 */
	public AtArrowLineGraphic(Point2D point1, Point2D point2)
	{
		// The superclass stores the points first; the arrow points are then derived from them.
		super(point1, point2);
		recalculateArrowPoints(point1, point2);
		setArrowForeground(arrowForeground);
	}

	/**
	 * Draws the arrow line item
	 * @param g graphic context
	 */
	public void draw(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;
		// The stroke and color are saved here and restored at the end, so the caller's context is
		// unchanged afterwards.
		Stroke oldStroke = g2d.getStroke();
		
		AtChartUtil.setBasicGraphicProperties(g, this);

		Color oldColor = g2d.getColor();
		int selectionType = getSelectionType();
		// The selection background is filled before the line, so the line stays visible on top of
		// it.
		if (isSelected() && selectionType == TYPE_SELECTION_BACKGROUND)
		{
			g2d.setPaint(getSelectionColor());
			g2d.fill(lineSelectionBBox);
		}
		if (getForeground() != null)
		{
			g2d.setPaint(getForeground());
		}
		if (point != null && p2 != null)
		{
			g2d.drawLine(
					(int) point.getX(),
					(int) point.getY(),
					(int) p2.getX(),
					(int) p2.getY());
		}

		if (isSelected() && selectionType == TYPE_SELECTION_GRID)
		{
			// The grid selection is drawn after the line so it is not covered.
			select(g2d);
		}

		Shape arrow = getArrowShape();

		if (isPaintArrow())
		{
			if (isFilled())
			{
				g2d.setPaint(getArrowForeground());
				g2d.fill(arrow);
			}
			// With a null foreground, Graphics2D.setPaint ignores the call and the arrow keeps the
			// previous paint.
			g2d.setPaint(getForeground());
			g2d.draw(arrow);
		}
		g2d.setColor(oldColor);
		g2d.setStroke(oldStroke);
	}
}
