package com.selnorio.graphic.gui.util;

import com.selnorio.graphic.common.AtGraphicConstants;
import com.selnorio.graphic.common.data.ColorInfo;
import com.selnorio.graphic.common.data.InsetInfo;
import com.selnorio.graphic.gui.model.AtChartObject;
import com.selnorio.graphic.gui.model.AtExpandableNodeObject;
import com.selnorio.graphic.gui.model.AtLineMath;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.graph.AtAbstractGraphic;
import com.selnorio.graphic.gui.model.graph.AtLineGraphic;
import com.selnorio.graphic.gui.resource.AtChartResource;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.Vector;

public class AtChartUtil implements Serializable {
    /**
     * One shared provider serves every static method. TheProvider keeps no fields, so no state
     * carries from one call to the next.
     */
    private static final MathProvider provider = new MathProvider();

    public static final Color getSwingColor(ColorInfo colorInfo) {
        // Alpha is passed through, so a translucent ColorInfo stays translucent.
        return new Color(colorInfo.getRed(), colorInfo.getGreen(), colorInfo.getBlue(), colorInfo.getAlpha());
    }

    public static final Insets getSwingInsets(InsetInfo info) {
        // Insets takes top, left, bottom, right in that order, matching the field names here.
        return new Insets(info.top, info.left, info.bottom, info.right);
    }

    /**
     * Returns the direction of arrow for the source - dest. pair
     *
     * @param         p1 source point
     * @param         p2 dest point
     *
     * @return        One of the eight ARROW direction codes, or ARROW_DIRECTION_UNKNOWN if
     *                both points are equal
     */
    public static final int getArrowDirection(Point2D.Double p1, Point2D.Double p2) {
        return provider.theProvider.getArrowDirection(p1, p2);
    }

    public static final int getBBoxSideWhereLineIsIntersecting(Rectangle bbox, Line2D lineToIntersect) {
        return provider.theProvider.getBBoxSideWhereLineIsIntersecting(bbox, lineToIntersect);
    }

    public static final Point getLinkSourceBBoxCenter(AtNodeObject nodeObject) {
        return provider.theProvider.getLinkSourceBBoxCenter(nodeObject);
    }

    public static final Point2D getIntersectingPoint(Rectangle r, Line2D link) {
        return provider.theProvider.getIntersectingPoint(r, link);
    }

    /**
     * propagates the properties from parent to child. Additionally propagates the line properties if the parent and child are line graphics
     */
    public static final void propagatePropertiesToChild(AtAbstractGraphic parent, AtAbstractGraphic child) {
        provider.theProvider.propagatePropertiesToChild(parent, child);
    }

    /**
     * Returns a polygon providing a region to select (in Selection Mode)
     * for a line. The selection area is modified at the extreme points of the source
     * and destination objects to allow the selection of 'source - dest' mapping. This-
     * requires extra information regarding the source and destination object.
     *
     * @param         p1 The start point of the line
     * @param         p2 The end point of the line
     * @param         srcBBoxSide The side of the source bounding box where this line will intersect
     * @param         destBBoxSide The side of the destination bounding box
     * @param         selInsets The selection insets
     *
     */
    public static final Polygon getLineSelectionBBox(Point p1, Point p2, int srcBBoxSide, int destBBoxSide, Insets selInsets) {
        return provider.theProvider.getLineSelectionBBox(p1, p2, srcBBoxSide, destBBoxSide, selInsets);
    }

    public static final void alignBBoxes(Rectangle[] bboxes, Rectangle alignWithRespectToBBox, int alignment) {
        provider.theProvider.alignBBoxes(bboxes, alignWithRespectToBBox, alignment);
    }

    public static final void alignObjects(AtChartObject[] objectsToAlign, AtChartObject refObject, int alignment) {
        provider.theProvider.alignObjects(objectsToAlign, refObject, alignment);
    }

    public static final void performRelativeAlignment(AtExpandableNodeObject refNode, AtExpandableNodeObject nodeToAlign, int alignment) {
        provider.theProvider.performRelativeAlignment(refNode, nodeToAlign, alignment);
    }

    public static final Point2D getHorizontalOrVerticalIntersection(Rectangle bbox, Point2D point) {
        return provider.theProvider.getHorizontalOrVerticalIntersection(bbox, point);
    }

    public static final Polygon getSelectionPolygon(Point2D.Double[] points, Insets selectionInsets, int srcBboxSide, int destBBoxSide) {
        return provider.theProvider.getSelectionPolygon(points, selectionInsets, srcBboxSide, destBBoxSide);
    }

    /**
     * Sets the stroke of the graphic object into the given Graphics object
     *
     * @param g     The Graphics object
     * @param graphic The graphic object
     *
     */
    public static final void setBasicGraphicProperties(Graphics g, AtAbstractGraphic graphic) {
        provider.theProvider.setBasicGraphicProperties(g, graphic);
    }

    static class MathProvider implements Serializable {
        TheProvider theProvider;

        MathProvider() {
            theProvider = new TheProvider();
        }

        class TheProvider implements Serializable {
            void setBasicGraphicProperties(Graphics g, AtAbstractGraphic graphic) {
                if (g == null || graphic == null) {
                    return;
                }
                // The cast throws ClassCastException if g is not a Graphics2D. A null stroke
                // leaves the current stroke of g in place.
                Graphics2D g2d = (Graphics2D) g;
                if (graphic.getStroke() != null) {
                    g2d.setStroke(graphic.getStroke());
                }
            }

            Polygon getSelectionPolygon(Point2D.Double[] points, Insets selInsets, int srcBboxSide, int destBboxSide) {

                Polygon area = new Polygon();
                Vector bboxes = new Vector();
                int tmpSrcSide = -1;
                int tmpDestSide = -1;
                // Walks each segment between consecutive points. With fewer than two points both
                // loops are skipped and an empty polygon is returned; a null array throws
                // NullPointerException.
                for (int i = 0; i < points.length - 1; i++) {
                    Point2D.Double sp = points[i];
                    Point2D.Double ep = points[i + 1];

                    // The first segment starts on srcBboxSide. It ends on destBboxSide when it is
                    // the only segment; otherwise it ends on the side computed at the corner it
                    // shares with the next segment.
                    if (i == 0) {
                        tmpSrcSide = srcBboxSide;
                        if (i + 1 == points.length - 1) {
                            tmpDestSide = destBboxSide;
                        } else {
                            Point2D.Double p1 = points[i];
                            Point2D.Double p2 = points[i + 1];
                            Point2D.Double p3 = points[i + 2];
                            tmpDestSide = getBBoxSide(p1, p2, p3);
                        }
                    } else if (i == points.length - 2) {
                        // Each later segment starts on the side where the previous segment ended,
                        // so the sides chain along the path and the last segment always ends on
                        // destBboxSide.
                        tmpSrcSide = tmpDestSide;
                        tmpDestSide = destBboxSide;
                    } else {
                        tmpSrcSide = tmpDestSide;
                        Point2D.Double p1 = points[i];
                        Point2D.Double p2 = points[i + 1];
                        Point2D.Double p3 = points[i + 2];
                        tmpDestSide = getBBoxSide(p1, p2, p3);
                    }
                    // Casting truncates toward zero, so (3.7, -2.5) becomes (3, -2) before the
                    // selection box is built.
                    Point p1 = new Point((int) sp.getX(), (int) sp.getY());
                    Point p2 = new Point((int) ep.getX(), (int) ep.getY());
                    Polygon selBbox = getLineSelectionBBox(p1, p2, tmpSrcSide, tmpDestSide, selInsets);
                    // The outline runs out along one side of the path: corners 0, 1, 2 of the
                    // first box, 1 and 2 of each middle box, 1, 2, 3 of the last. The reverse
                    // loop below comes back along the other side.
                    if (i == 0) {
                        area.addPoint(selBbox.xpoints[0], selBbox.ypoints[0]);
                        area.addPoint(selBbox.xpoints[1], selBbox.ypoints[1]);
                        area.addPoint(selBbox.xpoints[2], selBbox.ypoints[2]);
                    } else if (i == points.length - 2) {
                        area.addPoint(selBbox.xpoints[1], selBbox.ypoints[1]);
                        area.addPoint(selBbox.xpoints[2], selBbox.ypoints[2]);
                        area.addPoint(selBbox.xpoints[3], selBbox.ypoints[3]);
                    } else {
                        area.addPoint(selBbox.xpoints[1], selBbox.ypoints[1]);
                        area.addPoint(selBbox.xpoints[2], selBbox.ypoints[2]);
                    }
                    bboxes.add(selBbox);
                }
                // add the reverse lines
                for (int i = bboxes.size() - 1; i >= 0; i--) {
                    Polygon selBbox = (Polygon) bboxes.get(i);
                    if (i == 0) {
                        area.addPoint(selBbox.xpoints[3], selBbox.ypoints[3]);
                    } else if (i == bboxes.size() - 1) {
                        area.addPoint(selBbox.xpoints[0], selBbox.ypoints[0]);
                    } else {
                        area.addPoint(selBbox.xpoints[3], selBbox.ypoints[3]);
                        area.addPoint(selBbox.xpoints[0], selBbox.ypoints[0]);
                    }
                }
                return area;
            }

            /**
             * Returns the point on the border of the given bbox reached horizontally or
             * vertically from the given point. If the point lies outside both projections
             * of the bbox, the point where the line from the point to the bbox center
             * crosses the bbox is returned.
             *
             * @return Point on the horizontal or verticle line of the bbox
             */
            Point2D getHorizontalOrVerticalIntersection(Rectangle bbox, Point2D point) {
                // bbox
                double x1 = bbox.getX();
                double x2 = x1 + bbox.getWidth();
                double y1 = bbox.getY();
                double y2 = y1 + bbox.getHeight();

                // given point;
                double x = point.getX();
                double y = point.getY();

                // The x-range test comes first, so a point inside the bbox always lands on the top
                // or bottom edge, never on a side edge.
                if (x >= x1 && x <= x2) {                         // horizontal
                    if (y >= y2) {
                        return new Point2D.Double(x, y2);
                    }
                    if (y <= y1) {
                        return new Point2D.Double(x, y1);
                    }
                    // Inside the box the nearer of top and bottom is chosen by the center. With
                    // bbox (0, 0, 10, 20), the point (5, 8) gives (5, 0) and (5, 12) gives (5,
                    // 20); a point exactly on the center line goes to the top.
                    double bboxCy = bbox.getCenterY();
                    if (y <= bboxCy) {
                        return new Point2D.Double(x, y1);
                    }
                    return new Point2D.Double(x, y2);
                } else if (y >= y1 && y <= y2) {              //vertical
                    if (x >= x2) {
                        return new Point2D.Double(x2, y);
                    }
                    if (x <= x1) {
                        return new Point2D.Double(x1, y);
                    }
                    // Same choice between the left and right edges; a point exactly on the
                    // vertical center line goes to the left edge.
                    double bboxCx = bbox.getCenterX();
                    if (x <= bboxCx) {
                        return new Point2D.Double(x1, y);
                    }
                    return new Point2D.Double(x2, y);
                } else { // the point doesn't intersect the projection of the bbox on x or y axis
                    // so need to return the intersecting point on the bbox
                    Point2D bboxCenter = getBBoxCenter(bbox);
                    Line2D.Double bboxToPointLine = new Line2D.Double(x, y, bboxCenter.getX(), bboxCenter.getY());
                    return getIntersectingPoint(bbox, bboxToPointLine);
                }
            }

            /**
             * Aligns the node provided with the reference node as per the alignment value
             *
             * @param refNode   The reference node
             * @param nodeToAlign The node to align
             * @param alignment VERTICAL_ALIGNMENT to align the x centers, HORIZONTAL_ALIGNMENT
             *                  to align the y centers
             */
            void performRelativeAlignment(AtExpandableNodeObject refNode, AtExpandableNodeObject nodeToAlign, int alignment) {
                // Only VERTICAL_ALIGNMENT (match x centers) and HORIZONTAL_ALIGNMENT (match y
                // centers) are accepted; any other value throws before either node is read.
                if (alignment != AtGraphicConstants.VERTICAL_ALIGNMENT && alignment != AtGraphicConstants.HORIZONTAL_ALIGNMENT) {
                    throw new RuntimeException(AtChartResource.MESSAGE_RESOURCE.getText("INVALID_ALIGNMENT") + " " + alignment);
                }
                Point refRelLoc = refNode.getRelativeLocation();
                Point dstRelLoc = nodeToAlign.getRelativeLocation();
                Rectangle refBBox = new Rectangle(refRelLoc.x, refRelLoc.y, refNode.getWidth(), refNode.getHeight());
                Rectangle dstBBox = new Rectangle(dstRelLoc.x, dstRelLoc.y, nodeToAlign.getWidth(), nodeToAlign.getHeight());
                Point2D refBBoxCenter = getBBoxCenter(refBBox);
                if (alignment == AtGraphicConstants.VERTICAL_ALIGNMENT) { // refNode's x is needed
                    // need to find the start location of the dstBBox to align the node centers
                    double newDstRelLocX = refBBoxCenter.getX() - (dstBBox.getWidth() / 2.0d);
                    double newDstRelLocY = dstRelLoc.y;
                    nodeToAlign.setRelativeLocation((int) newDstRelLocX, (int) newDstRelLocY);
                } else if (alignment == AtGraphicConstants.HORIZONTAL_ALIGNMENT) { // y of the node is needed
                    // need to find the y to place the node
                    double newDstRelLocX = dstRelLoc.x;
                    // Here the height is halved in integer arithmetic, so a height of 21 subtracts
                    // 10, not 10.5. Only y changes.
                    double newDstRelLocY = refBBoxCenter.getY() - (dstBBox.height / 2);
                    nodeToAlign.setRelativeLocation((int) newDstRelLocX, (int) newDstRelLocY);
                }
            }

            /**
             * Aligns the objects as per the alignment value
             *
             * @param objectsToAlign  the objects to align
             * @param refObject   the reference object
             * @param alignment the alignment value
             */
            void alignObjects(AtChartObject[] objectsToAlign, AtChartObject refObject, int alignment) {
                // The bounds of refObject are read before the alignment check, so a null refObject
                // throws NullPointerException even when the alignment is invalid.
                Rectangle refRect = refObject.getBounds();
                if (alignment != AtGraphicConstants.VERTICAL_ALIGNMENT && alignment != AtGraphicConstants.HORIZONTAL_ALIGNMENT) {
                    throw new RuntimeException(AtChartResource.MESSAGE_RESOURCE.getText("INVALID_ALIGNMENT") + " " + alignment);
                }
                Point2D refBBoxCenter = getBBoxCenter(refRect);
                // A null array aligns nothing.
                for (int i = 0; objectsToAlign != null && i < objectsToAlign.length; i++) {
                    Rectangle aBbox = objectsToAlign[i].getBounds();
                    if (alignment == AtGraphicConstants.VERTICAL_ALIGNMENT) {
                        // width / 2 is integer division, so width 21 subtracts 10. With a
                        // reference center of 30.5 the new x is 20.5, truncated to 20.
                        double newX = refBBoxCenter.getX() - (aBbox.width / 2);
                        aBbox.x = (int) newX;
                    } else if (alignment == AtGraphicConstants.HORIZONTAL_ALIGNMENT) {
                        double newY = refBBoxCenter.getY() - (aBbox.height / 2);
                        aBbox.y = (int) newY;
                    }
                    // The moved rectangle is written back through setBounds; width and height are
                    // kept.
                    objectsToAlign[i].setBounds(aBbox);
                }
            }

            /**
             * Moves the given rectangles in place so their x or y centers match the reference,
             * using the same integer halving as alignObjects. A null array is a no-op.
             */
            void alignBBoxes(Rectangle[] bboxes, Rectangle alignWithRespectToBBox, int alignment) {
                Rectangle refRect = alignWithRespectToBBox;
                if (alignment != AtGraphicConstants.VERTICAL_ALIGNMENT && alignment != AtGraphicConstants.HORIZONTAL_ALIGNMENT) {
                    throw new RuntimeException(AtChartResource.MESSAGE_RESOURCE.getText("INVALID_ALIGNMENT") + " " + alignment);
                }
                Point2D refBBoxCenter = getBBoxCenter(refRect);
                for (int i = 0; bboxes != null && i < bboxes.length; i++) {
                    Rectangle aBbox = bboxes[i];
                    if (alignment == AtGraphicConstants.VERTICAL_ALIGNMENT) {
                        double newX = refBBoxCenter.getX() - (aBbox.width / 2);
                        aBbox.x = (int) newX;
                    } else if (alignment == AtGraphicConstants.HORIZONTAL_ALIGNMENT) {
                        double newY = refBBoxCenter.getY() - (aBbox.height / 2);
                        aBbox.y = (int) newY;
                    }
                }
            }

            Point2D getBBoxCenter(Rectangle bbox) {
                double cx = bbox.getCenterX();
                double cy = bbox.getCenterY();
                return new Point2D.Double(cx, cy);
            }

            int getArrowDirection(Point2D.Double p1, Point2D.Double p2) {
                // ARROW_DIRECTION_UNKNOWN remains when the points are equal or any coordinate is
                // NaN, since every comparison below is then false.
                int arrowDirection = AtGraphicConstants.ARROW_DIRECTION_UNKNOWN;
                if (p2.y < p1.y && p2.x > p1.x) {
                    arrowDirection = AtGraphicConstants.ARROW_NORTH_EAST;
                } else if (p2.y > p1.y && p2.x < p1.x) {
                    arrowDirection = AtGraphicConstants.ARROW_SOUTH_WEST;
                } else if (p2.y > p1.y && p2.x > p1.x) {
                    arrowDirection = AtGraphicConstants.ARROW_SOUTH_EAST;
                } else if (p2.y < p1.y && p2.x < p1.x) {
                    arrowDirection = AtGraphicConstants.ARROW_NORTH_WEST;
                } else if (p2.y == p1.y && p2.x > p1.x) {
                    arrowDirection = AtGraphicConstants.ARROW_EAST;
                } else if (p2.y == p1.y && p2.x < p1.x) {
                    arrowDirection = AtGraphicConstants.ARROW_WEST;
                } else if (p2.x == p1.x && p2.y < p1.y) {
                    arrowDirection = AtGraphicConstants.ARROW_NORTH;
                } else if (p2.x == p1.x && p2.y > p1.y) {
                    arrowDirection = AtGraphicConstants.ARROW_SOUTH;
                }

                // So there are 8 different directions possible
                return arrowDirection;
            }

            // the computed directions are not used yet; the same side is always returned
            int getBBoxSide(Point2D.Double p1, Point2D.Double p2, Point2D.Double p3) {
                getArrowDirection(p1, p2);
                getArrowDirection(p2, p3);
                return AtGraphicConstants.BBOX_SIDES_NONE;
            }

            Point getLinkSourceBBoxCenter(AtNodeObject nodeObject) {
                if (nodeObject == null) {
                    return null;
                }
                Rectangle r1 = null;
                // A selected node is centered on getBounds and an unselected one on
                // getObjectBounds; the center is truncated to int. A null node gives null.
                if (!nodeObject.isSelected()) {
                    r1 = nodeObject.getObjectBounds();
                } else {
                    r1 = nodeObject.getBounds();
                }
                int cx = (int) r1.getCenterX();
                int cy = (int) r1.getCenterY();
                return new Point(cx, cy);
            }

            Point2D getIntersectingPoint(Rectangle r, Line2D link) {
                // A new AtLineMath is created for each call; nothing is cached between calls.
                AtLineMath lineMath = new AtLineMath();
                Line2D line3 = lineMath.getIntersectingLine(r, link);
                Point2D pointTo = null;
                if (line3 != null) {
                    AtLineGraphic tempLine = new AtLineGraphic(link.getP1(), link.getP2());
                    pointTo = tempLine.getIntersectionPoint(line3);
                }
                // When no edge is crossed or no intersection point results, the end of the link,
                // (x2, y2), is returned instead of null.
                if (pointTo == null) {
                    pointTo = new Point2D.Double(link.getX2(), link.getY2());
                }
                return pointTo;
            }

            int getBBoxSideWhereLineIsIntersecting(Rectangle bbox, Line2D lineToIntersect) {
                AtLineMath lineMath = new AtLineMath();
                return lineMath.getBBoxSideWhereLineIsIntersecting(bbox, lineToIntersect);
            }

            void propagatePropertiesToChild(AtAbstractGraphic parent, AtAbstractGraphic child) {
                // Nothing is checked first, so a null parent or child throws NullPointerException.
                child.setBackground(parent.getBackground());
                child.setForeground(parent.getForeground());
                child.setSelected(parent.isSelected());
                child.setRaised(parent.isRaised());
                child.set3D(parent.is3D());
                child.setAlignBorderToHeaderAndFooter(parent.isAlignBorderToHeaderAndFooter());
                child.setBorderColor(parent.getBorderColor());
                child.setDrawBorder(parent.isDrawBorder());
                child.setFilled(parent.isFilled());
                child.setFont(parent.getFont());
                child.setFontMetrics(parent.getFontMetrics());
                child.setGridSelectionColor(parent.getGridSelectionColor());
                child.setInsets(parent.getInsets());
                child.setSelectionInsets(parent.getSelectionInsets());
                child.setSelectionType(parent.getSelectionType());
                child.setVisible(parent.isVisible());
                // Line-only properties are copied only when both graphics are AtLineGraphic; other
                // pairs get just the common properties above.
                if (parent instanceof AtLineGraphic && child instanceof AtLineGraphic) {
                    AtLineGraphic lineChild = (AtLineGraphic) child;
                    AtLineGraphic lineParent = (AtLineGraphic) parent;
                    lineChild.setSelectionInsets(lineParent.getSelectionInsets());
                    lineChild.setArrowForeground(lineParent.getArrowForeground());
                    lineChild.setGridSize(lineParent.getGridSize());
                    lineChild.setPaintArrow(lineParent.isPaintArrow());
                }
            }

            Polygon getLineSelectionBBox(Point p1, Point p2, int srcBBoxSide, int destBBoxSide, Insets selInsets) {
                AtLineMath lineMath = new AtLineMath();
                return lineMath.getLineSelectionBBox(p1, p2, srcBBoxSide, destBBoxSide, selInsets);
            }
        }
    }
}
