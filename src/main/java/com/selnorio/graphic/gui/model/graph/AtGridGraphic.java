/*
 * Draws a small circle of gridSize centred on point, keeping the inherited bounding box aligned
 * with that circle. The constructors that take a location, and setGridSize, place the box at the
 * point minus half the size. setPoint changes only the centre, so the bounds stay where they were
 * until setGridSize or setBounds runs again.
 */
package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Point2D;

public class AtGridGraphic extends AtAbstractGraphic
{
	protected Point2D point = null;

	protected Dimension gridSize = new Dimension(6, 6);

	public AtGridGraphic()
	{
		super();
		point = new Point();
	}

	/**
	 * Creates a grid graphic centered on the given location
	 */
	public AtGridGraphic(Point2D location)
	{
		super();
		point = location;
		// Integer halving centres the box: location (10,10) with the default 6x6 size gives bounds
		// (7,7,6,6), and an odd width of 7 still subtracts 3.
		setBounds(
				(int) location.getX() - (gridSize.width / 2),
				(int) location.getY() - (gridSize.height / 2),
				gridSize.width,
				gridSize.height);
	}

	public AtGridGraphic(Point location, int gridWidth, int gridHeight)
	{
		super();
		point = location;

		gridSize.width = gridWidth;
		gridSize.height = gridHeight;

		setBounds(
				location.x - gridSize.width / 2,
				location.y - gridSize.height / 2,
				gridSize.width,
				gridSize.height);
	}
	/**
	 * Sets the center point of this grid graphic
	 */
	public void setPoint(Point point)
	{
		this.point = point;
	}
	/**
	 * Returns the center point of this grid graphic
	 * @return center point
	 */
	public Point2D getPoint()
	{
		return point;
	}

	public Dimension getGridSize()
	{
		return gridSize;
	}

	public void setGridSize(Dimension d)
	{
		gridSize = d;

		setBounds(
				(int) point.getX() - d.width / 2,
				(int) point.getY() - d.height / 2,
				d.width,
				d.height);
	}

	public void applyTransform(double factor)
	{
		//this graphic has no resizable structure...
	}

	public void draw(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;
		Stroke oldStroke = g2d.getStroke();
		AtChartUtil.setBasicGraphicProperties(g, this);

		// Fill the background using the background bgColor
		Color oldColor = g.getColor();

		if (bg != null)
		{
			g.setColor(getBackground());
		}

		// The fill is shrunk by one pixel on each side, so a 6x6 grid fills a 4x4 disc inside the
		// outline drawn below.
		if (isFilled())
		{
			g.fillArc(
					((int) point.getX() - gridSize.width / 2) + 1,
					((int) point.getY() - gridSize.height / 2) + 1,
					gridSize.width - 2,
					gridSize.height - 2,
					0,
					360);
		}

		if (fg != null)
		{
			g.setColor(getForeground());
		}

		g.drawArc(
				(int) point.getX() - gridSize.width / 2,
				(int) point.getY() - gridSize.height / 2,
				gridSize.width,
				gridSize.height,
				0,
				360);

		// Restoring the color and stroke leaves the caller's Graphics as it was for the next
		// graphic drawn.
		g.setColor(oldColor);
		g2d.setStroke(oldStroke);
	}
}
