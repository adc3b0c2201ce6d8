/*
 * Computes link geometry against rectangles: the first side of a bounding box that a line crosses,
 * and a four-corner selection polygon around a link between two points. Each public method on
 * AtLineMath forwards to one TheProvider instance reached through the LineProvider field. Neither
 * wrapper holds any other state. The side tests share a fixed check order of top, left, right,
 * bottom, so a line crossing two sides reports the first one found. The polygon builder picks its
 * corner offsets from the arrow direction of the two points and, for diagonal directions, also
 * from the source and destination side codes.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.common.AtGraphicConstants;
import com.selnorio.graphic.gui.util.AtChartUtil;
import com.selnorio.utils.AtDebug;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.Serializable;

final public class AtLineMath implements Serializable {
	
	/**
	 * Created with each AtLineMath and never reassigned. The delegating methods read
	 * provider.theProvider with no null check. Both nested classes are inner classes implementing
	 * Serializable, so serializing this object writes both wrappers with it.
	 */
	private LineProvider provider = new LineProvider();

	/**
	 * Returns one of four newly built side segments, not a view of bbox, or null when no side is
	 * touched.
	 */
	public final Line2D getIntersectingLine(Rectangle bbox, Line2D lineToIntersect){
		return provider.theProvider.getIntersectingLine(bbox, lineToIntersect);
	}

	/**
	 * Uses the same top, left, right, bottom order as getIntersectingLine, so for equal inputs the
	 * code matches the segment that method would return.
	 */
	public final int getBBoxSideWhereLineIsIntersecting(Rectangle bbox, Line2D lineToIntersect) {
		return provider.theProvider.getBBoxSideWhereLineIsIntersecting(bbox, lineToIntersect); 
	}

	/**
	 * srcBBoxSide and destBBoxSide only affect the result when the arrow direction is one of the
	 * four diagonals.
	 */
	public final Polygon getLineSelectionBBox(Point p1, Point p2, int srcBBoxSide, int destBBoxSide, Insets selInsets){
		return provider.theProvider.getLineSelectionBBox(p1, p2, srcBBoxSide, destBBoxSide, selInsets);
	}


	private class LineProvider implements Serializable {     
		
		TheProvider theProvider = new TheProvider();

		class TheProvider implements Serializable {
	
			/**
			 * Gets the first side of bbox (checked top, left, right, bottom) that lineToTest intersects,
			 * or null if it intersects none.
			 */
			Line2D getIntersectingLine(Rectangle bbox, Line2D lineToTest){
	
				Line2D retLine = null;
	
				// Sides come from the Rectangle's top-left corner, so top lies at bbox.y and
				// bottom at bbox.y + height. A zero-width or zero-height box gives degenerate
				// segments that are still tested.
				Line2D fromLineTop   = new Line2D.Double(bbox.x, bbox.y, bbox.x+bbox.width, bbox.y);
				Line2D fromLineLeft  = new Line2D.Double(bbox.x, bbox.y, bbox.x, bbox.y+bbox.height);
				Line2D fromLineRight = new Line2D.Double(bbox.x+bbox.width, bbox.y, bbox.x + bbox.width, bbox.y+bbox.height);
				Line2D fromLineBottom = new Line2D.Double(bbox.x, bbox.y + bbox.height, bbox.x + bbox.width, bbox.y + bbox.height);
				
				// The order settles ties. A line that enters through the top and leaves through
				// the bottom returns the top segment. A line passing through the top-left corner
				// touches both top and left and also returns top.
				if(lineToTest.intersectsLine(fromLineTop)) {
	
					retLine = fromLineTop;
	
				}else if(lineToTest.intersectsLine(fromLineLeft)){
	
					retLine = fromLineLeft;
					
				}else if(lineToTest.intersectsLine(fromLineRight)) {
	
					retLine = fromLineRight;
				
				}else if(lineToTest.intersectsLine(fromLineBottom)) {
	
					retLine = fromLineBottom;
				}
				
				return retLine;
			}
	
			/**
			 * Gets the side of bbox where the line is intersecting:
			 * BBOX_TOP, BBOX_LEFT, BBOX_RIGHT, BBOX_BOTTOM, or BBOX_INTERSECTS_NONE.
			 */
			int getBBoxSideWhereLineIsIntersecting(Rectangle bbox, Line2D lineToTest) {
	
				// getLineSelectionBBox tests the same side codes, so change both together.
				int side = AtGraphicConstants.BBOX_INTERSECTS_NONE;
				Line2D fromLineTop   = new Line2D.Double(bbox.x, bbox.y,bbox.x + bbox.width, bbox.y);
				Line2D fromLineLeft  = new Line2D.Double(bbox.x, bbox.y, bbox.x, bbox.y + bbox.height);
				Line2D fromLineRight = new Line2D.Double(bbox.x + bbox.width, bbox.y, bbox.x + bbox.width, bbox.y + bbox.height);
				Line2D fromLineBottom = new Line2D.Double(bbox.x, bbox.y + bbox.height, bbox.x + bbox.width, bbox.y + bbox.height);
	
				// Example: for bbox (0,0,10,10), the line (5,-5)-(5,15) crosses top and bottom and
				// yields BBOX_TOP.
				if(lineToTest.intersectsLine(fromLineTop)) {
	
					side = AtGraphicConstants.BBOX_TOP;
	
				}else if(lineToTest.intersectsLine(fromLineLeft)) {
	
					side = AtGraphicConstants.BBOX_LEFT;
	
				}else if(lineToTest.intersectsLine(fromLineRight)){
	
					side = AtGraphicConstants.BBOX_RIGHT;
				
				}else if(lineToTest.intersectsLine(fromLineBottom)){
	
					side = AtGraphicConstants.BBOX_BOTTOM;
				}
				
				// Stays BBOX_INTERSECTS_NONE when the line lies wholly inside or wholly outside
				// the box without touching an edge.
				return side;
			}
			
			/**
			 * 
			 * This method creates a polygon out of the 2 points that were entered.
			 * The direction is automatically figured out.
			 *
			 */
			
			Polygon getLineSelectionBBox(Point p1, Point p2, int srcBBoxSide, int destBBoxSide, Insets selInsets){
	
				// Returns null when either point is null. selInsets is dereferenced with no check,
				// so it must be non-null.
				if(p1 == null || p2 == null){
					return null;
				}
	
				// Corners start at (0,0). If the direction code matches none of the eight
				// branches, all four stay there and the polygon collapses onto the origin.
				final Point ps1 = new Point(); //starting point 1
				final Point ps2 = new Point(); //starting point 2
				final Point pe1 = new Point(); //ending point 1
				final Point pe2 = new Point(); //ending point 2
	
				// top and bottom pull the band's start and end edges in from p1 and p2. left and
				// right set how far the band extends to each side of the line.
				final int left  = selInsets.left;
				final int right = selInsets.right;
	
				// Only this direction code is taken from the two points. The diagonal branches
				// additionally read the side codes.
				int arrowDirection = AtChartUtil.getArrowDirection(new Point2D.Double(p1.getX(), p1.getY()), new Point2D.Double(p2.getX(), p2.getY()));
	
				// Example: p1=(10,50), p2=(110,50) with insets top 2, left 3, bottom 4, right 5
				// gives ps1=(12,47), ps2=(12,55), pe1=(106,47), pe2=(106,55).
				if(arrowDirection == AtGraphicConstants.ARROW_EAST){
	
					ps1.x = p1.x + selInsets.top;
					ps1.y = p1.y - left;
	
					ps2.x  = p1.x + selInsets.top;
					ps2.y  = p1.y + right;
	
					pe1.x = p2.x - selInsets.bottom;
					pe1.y = p2.y - left;
	
					pe2.x = p2.x - selInsets.bottom;
					pe2.y = p2.y + right; 
	
				}else if(arrowDirection == AtGraphicConstants.ARROW_WEST){
	
					// Every sign is the mirror of the east case, so left goes to +y and right to
					// -y.
					ps1.x = p1.x - selInsets.top;
					ps1.y = p1.y + left;
	
					ps2.x  = p1.x - selInsets.top;
					ps2.y  = p1.y - right;
	
					pe1.x = p2.x + selInsets.bottom;
					pe1.y = p2.y + left;
	
					pe2.x = p2.x + selInsets.bottom;
					pe2.y = p2.y - right; 
	
				}else if(arrowDirection == AtGraphicConstants.ARROW_NORTH){
	
					// The band spreads along x here: the start edge sits top below p1's y value,
					// and the end edge sits bottom above p2's.
					ps1.x = p1.x - left;
					ps1.y = p1.y - selInsets.top;
	
					ps2.x  = p1.x + right;
					ps2.y  = p1.y - selInsets.top;
	
					pe1.x = p2.x - left;
					pe1.y = p2.y + selInsets.bottom;
	
					pe2.x = p2.x + right;
					pe2.y = p2.y + selInsets.bottom;
	
				}else if(arrowDirection == AtGraphicConstants.ARROW_SOUTH){
	
					// All signs are flipped from the north case, so left moves +x and right moves
					// -x.
					ps1.x = p1.x + left;
					ps1.y = p1.y + selInsets.top;
	
					ps2.x  = p1.x - right;
					ps2.y  = p1.y + selInsets.top;
	
					pe1.x = p2.x + left;
					pe1.y = p2.y - selInsets.bottom;
	
					pe2.x = p2.x - right;
					pe2.y = p2.y - selInsets.bottom;
	
				}else if(arrowDirection == AtGraphicConstants.ARROW_NORTH_EAST){
	
					// For this direction the start band follows the side the link leaves. BBOX_TOP
					// spreads the band along x, any other side along y. The end band likewise
					// depends on whether destBBoxSide is BBOX_LEFT.
					if (srcBBoxSide == AtGraphicConstants.BBOX_TOP) {
	
						// The start corners match the north case. The end corners match the east
						// case for BBOX_LEFT and the north case otherwise. Example: p1=(10,100),
						// p2=(60,40) with insets 2,3,4,5 and sides TOP/LEFT gives ps1=(7,98),
						// ps2=(15,98), pe1=(56,37), pe2=(56,45).
						ps1.x = p1.x - left;
						ps1.y = p1.y - selInsets.top;
	
						ps2.x = p1.x + right;
						ps2.y = p1.y - selInsets.top;
	
						if (destBBoxSide == AtGraphicConstants.BBOX_LEFT) {
	
							pe1.x = p2.x - selInsets.bottom;
							pe1.y = p2.y - left;
	
							pe2.x = p2.x - selInsets.bottom;
							pe2.y = p2.y + right;
	
						}else {
							pe1.x = p2.x - left;
							pe1.y = p2.y + selInsets.bottom;
	
							pe2.x = p2.x + right;
							pe2.y = p2.y + selInsets.bottom;
						}
	
					}else {
	
						// The start corners here match the east case.
						ps1.x = p1.x + selInsets.top;
						ps1.y = p1.y - left;
	
						ps2.x  = p1.x + selInsets.top;
						ps2.y  = p1.y + right;
	
						if (destBBoxSide == AtGraphicConstants.BBOX_LEFT) {
	
							pe1.x = p2.x - selInsets.bottom;
							pe1.y = p2.y - left;
	
							pe2.x = p2.x - selInsets.bottom;
							pe2.y = p2.y + right;
	
						}else {
							pe1.x = p2.x - left;
							pe1.y = p2.y + selInsets.bottom;
	
							pe2.x = p2.x + right;
							pe2.y = p2.y + selInsets.bottom;
						}
					}
	
				}else if(arrowDirection == AtGraphicConstants.ARROW_SOUTH_WEST){
	
					// Source side BBOX_LEFT spreads the start band along y, any other side along x.
					// The end band depends on whether destBBoxSide is BBOX_RIGHT.
					if (srcBBoxSide == AtGraphicConstants.BBOX_LEFT) {
	
						// The start corners match the west case. The end corners match west for
						// BBOX_RIGHT and south otherwise.
						ps1.x = p1.x - selInsets.top;
						ps1.y = p1.y + left;
	
						ps2.x  = p1.x - selInsets.top;
						ps2.y  = p1.y - right;
	
						if (destBBoxSide == AtGraphicConstants.BBOX_RIGHT) {
	
							pe1.x = p2.x + selInsets.bottom;
							pe1.y = p2.y + left;
	
							pe2.x = p2.x + selInsets.bottom;
							pe2.y = p2.y - right; 
	
						}else {
	
							pe1.x = p2.x + left;
							pe1.y = p2.y - selInsets.bottom;
	
							pe2.x = p2.x - right;
							pe2.y = p2.y - selInsets.bottom;
	
						}
	
					}else {
	
						// The start corners here match the south case.
						ps1.x = p1.x + left;
						ps1.y = p1.y + selInsets.top;
	
						ps2.x  = p1.x - right;
						ps2.y  = p1.y + selInsets.top;
	
						if (destBBoxSide == AtGraphicConstants.BBOX_RIGHT) {
	
							pe1.x = p2.x + selInsets.bottom;
							pe1.y = p2.y + left;
	
							pe2.x = p2.x + selInsets.bottom;
							pe2.y = p2.y - right; 
	
						}else {
	
							pe1.x = p2.x + left;
							pe1.y = p2.y - selInsets.bottom;
	
							pe2.x = p2.x - right;
							pe2.y = p2.y - selInsets.bottom;
	
						}
					}
	
				}else if(arrowDirection == AtGraphicConstants.ARROW_NORTH_WEST){
	
					// Source side BBOX_TOP spreads the start band along x, any other side along y.
					// The end band depends on whether destBBoxSide is BBOX_BOTTOM.
					if (srcBBoxSide == AtGraphicConstants.BBOX_TOP) {
						
						// The start corners match the north case. The end corners match north for
						// BBOX_BOTTOM and west otherwise.
						ps1.x = p1.x - left;
						ps1.y = p1.y - selInsets.top;
						
						ps2.x  = p1.x + right;
						ps2.y  = p1.y - selInsets.top;
	
						if (destBBoxSide == AtGraphicConstants.BBOX_BOTTOM) {
	
							pe1.x = p2.x - left;
							pe1.y = p2.y + selInsets.bottom;
	
							pe2.x = p2.x + right;
							pe2.y = p2.y + selInsets.bottom;
	
						}else {
	
							pe1.x = p2.x + selInsets.bottom;
							pe1.y = p2.y + left;
	
							pe2.x = p2.x + selInsets.bottom;
							pe2.y = p2.y - right;
	
						}
	
	
					}else {
	
						// The start corners here match the west case.
						ps1.x = p1.x - selInsets.top;
						ps1.y = p1.y + left;
	
						ps2.x  = p1.x - selInsets.top;
						ps2.y  = p1.y - right;
	
						if (destBBoxSide == AtGraphicConstants.BBOX_BOTTOM) {
	
							pe1.x = p2.x - left;
							pe1.y = p2.y + selInsets.bottom;
	
							pe2.x = p2.x + right;
							pe2.y = p2.y + selInsets.bottom;
	
						}else {
	
							pe1.x = p2.x + selInsets.bottom;
							pe1.y = p2.y + left;
	
							pe2.x = p2.x + selInsets.bottom;
							pe2.y = p2.y - right;
	
						}
					}
	
				}else if(arrowDirection == AtGraphicConstants.ARROW_SOUTH_EAST){
					
					// Source side BBOX_BOTTOM spreads the start band along x, any other side along y.
					// The end band depends on whether destBBoxSide is BBOX_TOP.
					if (srcBBoxSide == AtGraphicConstants.BBOX_BOTTOM) {
	
						// The start corners match the south case. The end corners match south when
						// the destination side is BBOX_TOP.
						ps1.x = p1.x + left;
						ps1.y = p1.y + selInsets.top;
	
						ps2.x = p1.x - right;
						ps2.y = p1.y + selInsets.top;
	
						if (destBBoxSide == AtGraphicConstants.BBOX_TOP) {
	
							pe1.x = p2.x + left;
							pe1.y = p2.y - selInsets.bottom;
	
							pe2.x = p2.x - right;
							pe2.y = p2.y - selInsets.bottom;
	
						}else {
							// The end edge sits bottom to the +x side of p2, with left toward -y
							// and right toward +y.
							pe1.x = p2.x + selInsets.bottom;
							pe1.y = p2.y - left;
	
							pe2.x = p2.x + selInsets.bottom;
							pe2.y = p2.y + right;
						}
	
					}else {
	
						// The start corners here match the east case.
						ps1.x = p1.x + selInsets.top;
						ps1.y = p1.y - left;
	
						ps2.x  = p1.x + selInsets.top;
						ps2.y  = p1.y + right;
	
	
						if (destBBoxSide == AtGraphicConstants.BBOX_TOP) {
	
							pe1.x = p2.x + left;
							pe1.y = p2.y - selInsets.bottom;
	
							pe2.x = p2.x - right;
							pe2.y = p2.y - selInsets.bottom;
	
						}else {
							pe1.x = p2.x + selInsets.bottom;
							pe1.y = p2.y - left;
	
							pe2.x = p2.x + selInsets.bottom;
							pe2.y = p2.y + right;
						}
					}
				}
	
				// Corners are added in the order ps1, ps2, pe2, pe1 so the outline walks around
				// the band. Adding pe1 before pe2 would cross the edges into a bow-tie. The east
				// example yields (12,47), (12,55), (106,55), (106,47).
				final Polygon area = new Polygon();
	
				area.addPoint(ps1.x, ps1.y);
				area.addPoint(ps2.x, ps2.y);
				area.addPoint(pe2.x, pe2.y);
				area.addPoint(pe1.x, pe1.y);
	
				return area; 
			}
	
	
			/**
			 * Returns the diagonal distance given the perpendicular distance.
			 */
	
			int getDiagonalDistance(Point p1, Point p2 , int perpDist) {
	
				// dx and dy are doubles, so perpDist * dx / dy below divides in floating point.
				double dy = p2.y - p1.y;
				double dx = p2.x - p1.x;
				double dd_sq;
				double dd;
				double deltaX;
				// A horizontal segment would divide by zero. Forcing dy=1 and dx=0 makes deltaX
				// zero, so the result is just |perpDist|.
				if (dy == 0.0) {
	
					dy = 1;
					dx = 0;
				}
	
				// deltaX is the x shift along the line for a y shift of perpDist, and the result
				// is the hypotenuse of the two. Example: p1=(0,0), p2=(3,4), perpDist 8 gives
				// deltaX 6, dd_sq 100, dd 10.
				deltaX = perpDist * dx / dy;
				dd_sq = deltaX * deltaX  + (perpDist * perpDist);
				dd = Math.sqrt(dd_sq);
				
				// Math.round rounds halves up, so 2.5 becomes 3.
				int roundedDd = (int)Math.round(dd);
	
				AtDebug.debug("dx=" + dx + ", dy=" + dy + ", deltaX=" + deltaX + ", dd_sq=" + dd_sq + ", dd=" + dd + ", roundedDD=" + roundedDd);
	
				return roundedDd;
			}
		}
	}
}
