/*
 * Draws a directed link as a polyline through the link object's points. The line is extended at
 * each end to where it meets the source and destination node bounds, and an arrow can be drawn on
 * the last segment. Every draw rebuilds the hit-test polygon and the arrow graphic, so contains
 * answers for the geometry of the latest draw. The arrow copies this link's visual properties.
 * Selection either recolors the line during drawing or is painted on top afterwards by select.
 */
package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.model.AtPolyLinkObject;
import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * This graphic object implements a poly line or link.
 * 
 * 
 * @see AtPolyLinkObject
 */
public class AtPolyLinkGraphic extends AtLinkGraphic {
	AtPolyLinkObject polyLinkObject;
	/**
	 * Replaced on each draw and set to null when arrows are off; contains also checks it.
	 */
	AtArrowLineGraphic arrowLine = null;
	Provider provider = new Provider();

	/**
	 * AtPolyLinkGraphic constructor
	 * @param polyLinkObject
	 *            the associated poly link object
	 */
	public AtPolyLinkGraphic(AtPolyLinkObject polyLinkObject) {
		super(polyLinkObject);
		this.polyLinkObject = polyLinkObject;
		// New poly links start with the arrow and filling switched on.
		super.setPaintArrow(true);
		super.setFilled(true);
	}

	/**
	 * Sets the selection insets of this link.
	 * 
	 * @param selInsets
	 *            the selection insets
	 */
	public void setSelectionInsets(Insets selInsets) {
		this.selectionInsets = selInsets;
	}

	/**
	 * Stays false until the first draw sets lineSelectionBBox. Polygon.contains tests the area
	 * enclosed by the closed point path, and the arrow is tested only when that check misses.
	 */
	public boolean contains(Point p) {
		if (lineSelectionBBox == null)
			return false;
		boolean contains = lineSelectionBBox.contains(p);
		if (contains == false && arrowLine != null) {
			contains = arrowLine.contains(p);
		}
		return contains;
	}

	/**
	 * Copies this link's look onto the arrow. It must run before the selection branch in draw,
	 * because that branch overrides the arrow's selection color and foreground for background
	 * selection.
	 */
	void propagateProperties(AtArrowLineGraphic arrowLine) {
		arrowLine.setPaintArrow(this.isPaintArrow());
		arrowLine.setFilled(this.isFilled());
		arrowLine.setDrawBorder(super.isDrawBorder());
		arrowLine.setFont(super.getFont());
		arrowLine.setFontMetrics(super.getFontMetrics());
		arrowLine.setForeground(super.getForeground());
		arrowLine.setGridSelectionColor(super.getGridSelectionColor());
		arrowLine.setGridSize(super.getGridSize());
		arrowLine.setInsets(super.getInsets());
		arrowLine.setOriginatingBBoxSide(super.getOriginatingBBoxSide());
		arrowLine.setDestinationBBoxSide(super.getDestinationBBoxSide());
		arrowLine.setRaised(super.isRaised());
		arrowLine.setSelected(super.isSelected());
		arrowLine.setSelectionColor(super.getSelectionColor());
		arrowLine.setSelectionInsets(super.getSelectionInsets());
		arrowLine.setSelectionType(super.getSelectionType());
		arrowLine.set3D(super.is3D());
		arrowLine.setStroke(super.getStroke());
		arrowLine.setExpandedBorderColor(super.getExpandedBorderColor());
		arrowLine.setTooltipText(super.getToolTipText());
		arrowLine.setVisible(super.isVisible());
		arrowLine.setBackground(super.getBackground());
		arrowLine.setForeground(super.getForeground());
		arrowLine.setArrowForeground(super.getArrowForeground());

	}

	public boolean isVisible() {

		return visible;

	}

	/**
	 * The stroke is saved before setBasicGraphicProperties changes it and restored afterwards;
	 * TheProvider restores color and font itself.
	 */
	public void draw(Graphics g) {

		Graphics2D g2d = (Graphics2D) g;

		Stroke oldStroke = g2d.getStroke();
		AtChartUtil.setBasicGraphicProperties(g, this);

		provider.theProvider.draw(g);

		g2d.setStroke(oldStroke);
	}

	/*************************************************************************************************************************
	 * class Provider is implemented for AtPolyLinkObject
	 *************************************************************************************************************************/
	class Provider implements Serializable {
		TheProvider theProvider = new TheProvider();

		class TheProvider implements Serializable {

			public void draw(Graphics g) {
				// an invisible link is not drawn
				if (!isVisible())
					return;

				Graphics2D g2d = (Graphics2D) g;
				Color oldColor = g2d.getColor();
				Font orgFont = g2d.getFont();

				// Both arrays need at least one entry, because x[0] and y[0] are read. The loop
				// below reads y at the same indexes as x, so y needs at least x.length entries.
				int[] x = polyLinkObject.getXValues();
				int[] y = polyLinkObject.getYValues();

				// There are two extra slots for the end points on the node bounds. Object points
				// (30,40),(60,40),(60,90) give five entries: start, the three points, then end.
				int[] xPoints = new int[x.length + 2];
				int[] yPoints = new int[y.length + 2];

				// The first object point is projected onto the source node box, and the last one
				// onto the destination box, via getHorizontalOrVerticalIntersection.
				Point2D linkStartPoint = new Point2D.Double(x[0], y[0]);
				Rectangle srcNodeBbox = polyLinkObject.getSourceBounds();
				Rectangle destNodeBbox = polyLinkObject.getDestinationBounds();

				// Start and end points on the source and destination node bounds
				Point2D startPoint = AtChartUtil.getHorizontalOrVerticalIntersection(srcNodeBbox, linkStartPoint);
				Point2D linkEndPoint = new Point2D.Double(x[x.length - 1], y[y.length - 1]);
				Point2D endPoint = AtChartUtil.getHorizontalOrVerticalIntersection(destNodeBbox, linkEndPoint);

				xPoints[0] = (int) startPoint.getX();
				yPoints[0] = (int) startPoint.getY();
				// Object point i-1 fills slot i, so slots 1 through length-2 keep the link's own
				// points in order.
				for (int i = 1; i < xPoints.length - 1; i++) {
					xPoints[i] = x[i - 1];
					yPoints[i] = y[i - 1];
				}

				xPoints[xPoints.length - 1] = (int) endPoint.getX();
				yPoints[yPoints.length - 1] = (int) endPoint.getY();
				// Clearing this here keeps an arrow from an earlier draw from being drawn or
				// hit-tested once arrows are turned off.
				arrowLine = null;

				//				
				// Create the arrow
				//

				if (isPaintArrow()) {

					// The arrow segment runs from the last object point, the second-to-last entry,
					// to the end point on the destination bounds.
					int lastArgPointX = xPoints[xPoints.length - 2];
					int lastArgPointY = yPoints[yPoints.length - 2];

					Point2D.Double p1 = new Point2D.Double((double) lastArgPointX, (double) lastArgPointY);
					arrowLine = new AtArrowLineGraphic(p1, endPoint);

					propagateProperties(arrowLine);

				}

				Polygon selBbox = new Polygon();
				for (int i = 0; i < xPoints.length; i++) {
					selBbox.addPoint(xPoints[i], yPoints[i]);
				}
				// Stored for contains; it reflects only the most recent draw.
				lineSelectionBBox = selBbox;
				if (getForeground() != null)
					g2d.setPaint(getForeground());

				// selection type 1: the line itself is drawn in the selection color
				if (isSelected()) {
					// With background selection the line is drawn in the selection color. The
					// arrow's colors are swapped to match, overriding what propagateProperties
					// copied.
					if (selectionType == TYPE_SELECTION_BACKGROUND) {
						g2d.setPaint(getSelectionColor());
						if (arrowLine != null) {
							arrowLine.setSelectionColor(getBackground());
							arrowLine.setForeground(getSelectionColor());
						}
					}
				}
				g2d.drawPolyline(xPoints, yPoints, xPoints.length);

				//				
				// Draw the arrow
				//
				if (arrowLine != null) {
					arrowLine.draw(g);
				}

				// selection type 2: the selection is drawn separately
				if (isSelected()) {
					// Grid selection is painted after the line and arrow, so it lies on top of
					// both.
					if (selectionType == TYPE_SELECTION_GRID) {
						AtPolyLinkGraphic.this.select(g2d);
					}
				}

				g2d.setColor(oldColor);
				g2d.setFont(orgFont);
			}
		}
	}
}
