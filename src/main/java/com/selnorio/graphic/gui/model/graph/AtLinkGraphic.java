/*
 * Draws a link between two node objects and keeps its hit-test geometry in step with those nodes.
 * On each draw the inner TheProvider builds a shape chosen by connectionStyle: a center-to-center
 * line clipped at both node boxes, an elbow of two segments wrapped in an AtMultilinkGraphic, or
 * null for the styles it does not build. While building, it stores new start and end points, and
 * setStartPoint and setEndPoint rebuild the selection polygon lineSelectionBBox each time; the
 * straight-line path also resets bounds. The last built shape is kept in the shape field, which
 * contains and setSelected read to send hit tests and selection to an elbow's segments.
 */
package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.common.AtGraphicConstants;
import com.selnorio.graphic.gui.model.AtLineMath;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.resource.AtChartResource;
import com.selnorio.graphic.gui.util.AtChartUtil;
import com.selnorio.utils.AtDebug;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.Serializable;

public class AtLinkGraphic extends AtLineGraphic {

    /**
     * Style of connection between two nodes.
     */
    protected int connectionStyle = AtGraphicConstants.CONNECTION_STYLE_STRAIGHT_LINE;

    /**
     * Side from where the link is originating from
     */
    protected int sideWhereLinkIsOriginating = AtGraphicConstants.BBOX_ALL_SIDES;

    /**
     * Side on which the link is merging.
     */
    protected int sideWhereLinkIsMerging = AtGraphicConstants.BBOX_ALL_SIDES;

    /**
     * Supplies the source and destination nodes whose centers and boxes drive all geometry;
     * setEndPoint, setStartPoint and isVisible dereference it without a null check.
     */
    private AtLinkObject link;

    /**
     * Shape producer.
     */
    private ShapeProducer shapeProducer = new ShapeProducer();

    public AtLinkGraphic(AtLinkObject link) {
        // Builds a link without an arrow.
        this(link, false);
    }

    public AtLinkGraphic(AtLinkObject link, boolean isPaintArrow) {
        // The arrow is filled by default.
        this(link, isPaintArrow, true);
    }

    /**
     * Sets only the link and the arrow flags; connection style starts as a straight line and both
     * sides as BBOX_ALL_SIDES, and no geometry exists until a setter or draw runs.
     */
    public AtLinkGraphic(AtLinkObject link, boolean isPaintArrow,
            boolean isFillArrow) {
        this.link = link;
        this.isPaintArrow = isPaintArrow;
        this.setFilled(isFillArrow);
    }

    public void setPoint(Point point) {
        // Same as setStartPoint, so it also rebuilds the selection polygon.
        setStartPoint(point);
    }

    /**
     * Stores the new end in p2, then rebuilds lineSelectionBBox from the start point held by the
     * superclass, this end, and the side of each node box crossed by the line joining the two node
     * centers. The sides come from the center line, not from the given points, so they follow the
     * nodes rather than the clipped ends.
     */
    public void setEndPoint(Point endPoint) {

        /* set the end point. */
        p2 = endPoint;

        /* now calculate the bounding box of the selection. */
        Point startPoint = new Point((int) super.getPoint().getX(), (int) super
                .getPoint().getY());

        /* get the centers of bounding boxes. */
        Point srcNodeBBoxCenter = AtChartUtil
                .getLinkSourceBBoxCenter(link.getLinkFrom());
        // The same helper is given the destination node here.
        Point destNodeBBoxCenter = AtChartUtil
                .getLinkSourceBBoxCenter(link.getLinkTo());

        /* get the bounding boxes. */
        Rectangle srcBBox = shapeProducer.theProvider
                .getNodeBBox(link.getLinkFrom());
        // getNodeBBox uses getBounds for a selected node and getObjectBounds otherwise, so the
        // sides found can change when a node is selected.
        Rectangle destBBox = shapeProducer.theProvider
                .getNodeBBox(link.getLinkTo());

        /*
         * get the sides of the source and destination bounding boxes where the
         * line intersect.
         */
        Line2D lineToIntersect = new Line2D.Double(srcNodeBBoxCenter.getX(),
                srcNodeBBoxCenter.getY(), destNodeBBoxCenter.getX(),
                destNodeBBoxCenter.getY());
        // One center-to-center line is tested against both boxes.
        int srcBBoxSide = AtChartUtil.getBBoxSideWhereLineIsIntersecting(srcBBox,
                lineToIntersect);
        int destBBoxSide = AtChartUtil.getBBoxSideWhereLineIsIntersecting(destBBox,
                lineToIntersect);

        /* now get the bounding box. */
        Polygon selBBox = AtChartUtil.getLineSelectionBBox(startPoint, endPoint,
                srcBBoxSide, destBBoxSide, this.getSelectionInsets());
        // This polygon is what contains tests for a straight link and what draw fills for a
        // background selection.
        this.lineSelectionBBox = selBBox;
    }

    /**
     * Sets the start point.
     * 
     * @param startPoint
     *            the point.
     */
    public void setStartPoint(Point startPoint) {

        /* set the start point. */
        super.setStartPoint(startPoint);

        /* now calculate the bounding box of the selection. */
        Point endPoint = new Point((int) p2.getX(), (int) p2.getY());

        /* get the centers of bounding boxes. */
        Point srcNodeBBoxCenter = AtChartUtil
                .getLinkSourceBBoxCenter(link.getLinkFrom());
        // The end point above is read from p2, which must be non-null before the first call; from
        // here the steps mirror setEndPoint.
        Point destNodeBBoxCenter = AtChartUtil
                .getLinkSourceBBoxCenter(link.getLinkTo());

        /* get the bounding boxes. */
        Rectangle srcBBox = shapeProducer.theProvider
                .getNodeBBox(link.getLinkFrom());
        Rectangle destBBox = shapeProducer.theProvider
                .getNodeBBox(link.getLinkTo());

        /*
         * get the sides of the source and destination bounding boxes where the
         * line intersect.
         */
        Line2D lineToIntersect = new Line2D.Double(srcNodeBBoxCenter.getX(),
                srcNodeBBoxCenter.getY(), destNodeBBoxCenter.getX(),
                destNodeBBoxCenter.getY());
        int srcBBoxSide = AtChartUtil.getBBoxSideWhereLineIsIntersecting(srcBBox,
                lineToIntersect);
        int destBBoxSide = AtChartUtil.getBBoxSideWhereLineIsIntersecting(destBBox,
                lineToIntersect);

        /* now get the bounding box. */
        Polygon selBBox = AtChartUtil.getLineSelectionBBox(startPoint, endPoint,
                srcBBoxSide, destBBoxSide, this.getSelectionInsets());
        // When setEnds runs, this polygon is built here with the old end and then rebuilt by
        // setEndPoint with the new one; only the second result remains.
        this.lineSelectionBBox = selBBox;
    }

    /**
     * Stores the insets in the superclass, then rebuilds lineSelectionBBox with them from the
     * current start and end points, so the polygon reflects new insets at once.
     */
    public void setSelectionInsets(Insets selectionInsets) {
        super.setSelectionInsets(selectionInsets);

        /* now calculate the bounding box of the selection. */
        Point sp = new Point((int) this.getStartPoint().getX(), (int) this
                .getStartPoint().getY());
        Point ep = new Point((int) this.getEndPoint().getX(), (int) this
                .getEndPoint().getY());

        // Without a link there are no node boxes to find sides on, so only the insets are stored
        // and the old polygon stays.
        if (link != null) {
            /* get the centers of bounding boxes. */
            Point srcNodeBBoxCenter = AtChartUtil
                    .getLinkSourceBBoxCenter(link.getLinkFrom());
            Point destNodeBBoxCenter = AtChartUtil
                    .getLinkSourceBBoxCenter(link.getLinkTo());

            /* get the bounding boxes. */
            Rectangle srcBBox = shapeProducer.theProvider
                    .getNodeBBox(link.getLinkFrom());
            Rectangle destBBox = shapeProducer.theProvider
                    .getNodeBBox(link.getLinkTo());

            /*
             * get the sides of the source and destination bounding boxes where
             * the line intersect.
             */
            Line2D lineToIntersect = new Line2D.Double(srcNodeBBoxCenter.getX(),
                    srcNodeBBoxCenter.getY(), destNodeBBoxCenter.getX(),
                    destNodeBBoxCenter.getY());
            int srcBBoxSide = AtChartUtil.getBBoxSideWhereLineIsIntersecting(srcBBox,
                    lineToIntersect);
            int destBBoxSide = AtChartUtil.getBBoxSideWhereLineIsIntersecting(
                    destBBox, lineToIntersect);

            /* now get the bounding box. */
            Polygon selBBox = AtChartUtil.getLineSelectionBBox(sp, ep, srcBBoxSide,
                    destBBoxSide, this.getSelectionInsets());
            this.lineSelectionBBox = selBBox;
        }
    }

    public void setEnds(Point2D pointFrom, Point2D pointTo) {
        // Moves both ends and resets bounds through the provider.
        shapeProducer.theProvider.setEnds(pointFrom, pointTo);
    }

    /**
     * @return Returns the link.
     */
    public AtLinkObject getLink() {
        return link;
    }

    /**
     * @param link
     *            The link to set.
     */
    public void setLink(AtLinkObject link) {
        this.link = link;
    }

    /**
     * @return the connectionStyle
     */
    public int getConnectionStyle() {
        return connectionStyle;
    }

    /**
     * @param connectionStyle
     *            the connectionStyle to set
     */
    public void setConnectionStyle(int connectionStyle) {
        this.connectionStyle = connectionStyle;
    }

    /**
     * @return the sideWhereLinkIsOriginating
     */
    public int getSideWhereLinkIsOriginating() {
        return sideWhereLinkIsOriginating;
    }

    /**
     * @param sideWhereLinkIsOriginating
     *            the sideWhereLinkIsOriginating to set
     */
    public void setSideWhereLinkIsOriginating(int sideWhereLinkIsOriginating) {
        this.sideWhereLinkIsOriginating = sideWhereLinkIsOriginating;
    }

    /**
     * @return the sideWhereLinkIsMerging
     */
    public int getSideWhereLinkIsMerging() {
        return sideWhereLinkIsMerging;
    }

    /**
     * @param sideWhereLinkIsMerging
     *            the sideWhereLinkIsMerging to set
     */
    public void setSideWhereLinkIsMerging(int sideWhereLinkIsMerging) {
        this.sideWhereLinkIsMerging = sideWhereLinkIsMerging;
    }

    public void resizeBoundingBox() {
        // A link's bounds come from setEnds while its shape is built, so the inherited resize does
        // nothing here.
        return; // not for Link
    }

    /**
     * A small representation of the line graphic.
     * 
     * @return link description.
     */
    public String toString() {
        // Gives null, not a placeholder, when no link is set.
        String retStr = null;
        if (link != null)
            retStr = link.toString();
        return retStr;
    }

    /**
     * Hit-tests against the shape built by the last draw: for an elbow, a point hits if it lies in
     * the bounds of any segment; otherwise it must lie inside lineSelectionBBox. Before the first
     * draw shape is null, so the polygon is used.
     */
    public boolean contains(Point p) {
        if (shape != null && shape instanceof AtMultilinkGraphic) {
            AtMultilinkGraphic multiLink = (AtMultilinkGraphic) shape;
            AtLineGraphic[] links = multiLink.getLinks();
            for (int i = 0; i < links.length; i++) {
                AtLineGraphic aLink = links[i];
                boolean contains = aLink.getBounds().contains(p);
                if (contains) {
                    return true;
                }
            }
            // No segment holds the point, which is also the result for an elbow with no segments.
            return false;
        } else
            return lineSelectionBBox.contains(p);
    }

    /**
     * Override setSelected.
     * 
     * @param select
     */
    public void setSelected(boolean select) {
        // Forwarded to an elbow's segments, whose own draw handles their selection; for a straight
        // line draw reads this flag directly.
        selected = select;
        if (shape != null && shape instanceof AtMultilinkGraphic) {
            AtMultilinkGraphic multiLink = (AtMultilinkGraphic) shape;
            multiLink.setSelected(select);
        }
    }

    /**
     * True only when both end nodes exist and both are visible; a missing node counts as hidden,
     * so such a link is not painted.
     */
    public boolean isVisible() {
        boolean fromNodeVisible = false;
        boolean toNodeVisible = false;
        if (link.getLinkFrom() != null) {
            fromNodeVisible = link.getLinkFrom().isVisible();
        }
        if (link.getLinkTo() != null) {
            toNodeVisible = link.getLinkTo().isVisible();
        }

        if (fromNodeVisible && toNodeVisible)
            return true;
        else
            return false;
    }

    /* INTERNAL IMPL */

    Object shape = null;
    /**
     * Lets the inner provider refer to this graphic when reading selection insets and when passing
     * it to propagatePropertiesToChild.
     */
    AtLinkGraphic parent = this;

    /**
     * Paints the link, rebuilding its shape on every call; building it resets points, the
     * selection polygon and, for a straight line, bounds, so they follow the nodes as they move.
     * The result is cached in shape for contains and setSelected. Every return restores the
     * stroke; returns after the visibility check also restore color and font. Expects a
     * Graphics2D.
     */
    public void draw(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Stroke oldStroke = g2d.getStroke();
        AtChartUtil.setBasicGraphicProperties(g, this);
        // Nothing is built when hidden, so shape keeps the value from the last draw that reached
        // createShape.
        if (!isVisible()) {
            g2d.setStroke(oldStroke);
            return;
        } /* isVisible() */
        Color oldColor = g2d.getColor();
        Font oldFont = g2d.getFont();
        // An unknown connection style throws a RuntimeException here, and the graphics state is
        // then not restored by this method.
        shape = shapeProducer.theProvider.createShape();
        // Null comes from the quad curve and round rectangle styles, a missing link or
        // destination, a zero-length line, or an elbow without a corner.
        if (shape == null) {
            AtDebug.debug("\"null\" link object not painting.");
            g2d.setStroke(oldStroke);
            g2d.setColor(oldColor);
            g2d.setFont(oldFont);
            return;
        }
        // An elbow is painted entirely by its segments' draw methods, so the selection fill, line
        // and arrow code below does not run for it.
        if (shape instanceof AtMultilinkGraphic) {
            AtAbstractGraphic atGraphic = (AtAbstractGraphic) shape;
            atGraphic.draw(g);
            g2d.setStroke(oldStroke);
            g2d.setColor(oldColor);
            g2d.setFont(oldFont);
            return;
        }

        int selectionType = this.getSelectionType();
        // The background highlight is filled first so the line and arrow are painted over it.
        if (isSelected() && selectionType == TYPE_SELECTION_BACKGROUND) {
            // fill the selection boundary.
            g2d.setPaint(this.getSelectionColor());
            g2d.fill(lineSelectionBBox);
        } /* selection highlight */
        // With no foreground the line keeps the current paint, which after a background selection
        // fill is the selection color.
        if (this.getForeground() != null)
            g2d.setPaint(getForeground());
        if(shape instanceof Shape)
            g2d.draw((Shape) shape);
        if (isPaintArrow()) {
            // Only a shape from createStraightLineShape reaches this point, and that method has
            // already called recalculateArrowPoints for the clipped ends.
            Shape arrow = getArrowShape();
            // A filled arrow is painted in the arrow foreground, then outlined in the line
            // foreground.
            if (isFilled() && arrow != null) {
                g2d.setPaint(getArrowForeground());
                g2d.fill(arrow);
            } /* isFilled() */
            g2d.setPaint(getForeground());
            if (arrow != null)
                g2d.draw(arrow);
        } /* is Paint Arrow. */

        // Grid selection is drawn last so its marks sit on top of the line and arrow.
        if (isSelected() && selectionType == TYPE_SELECTION_GRID) {
            select(g2d);
        } /* end of selection */
        g2d.setColor(oldColor);
        g2d.setFont(oldFont);
        g2d.setStroke(oldStroke);
    } /* draw() */

    /**
     * Shape producer.
     * 
     * 
     */
    private class ShapeProducer implements Serializable {
        /**
         * data provider.
         */
        TheProvider theProvider = new TheProvider();

        /**
         * Responsible to create a shape.
         * 
         * 
         */
        class TheProvider implements Serializable {
            /**
             * Its getIntersectingLine result, when not null, is turned into a clip point by
             * calculateIntersectingPoint.
             */
            private AtLineMath lineMath = new AtLineMath();

            /**
             * Creates shape for itself.
             * 
             * @return Shape.
             */
            Object createShape() {
                // Chooses the builder by connectionStyle: the straight line and rectangle styles
                // build shapes, quad curve and round rectangle give null, which draw treats as
                // nothing to paint, and any other value throws a RuntimeException with the
                // resource text for an invalid style.
                Object shape = null;
                if (getConnectionStyle() == AtGraphicConstants.CONNECTION_STYLE_STRAIGHT_LINE) {
                    shape = createStraightLineShape();
                } else if (getConnectionStyle() == AtGraphicConstants.CONNECTION_STYLE_QUAD_CURVE) {
                    // no shape for this style.
                } else if (getConnectionStyle() == AtGraphicConstants.CONNECTION_STYLE_RECTANGLE) {
                    shape = createRectangleStyleShape();
                } else if (getConnectionStyle() == AtGraphicConstants.CONNECTION_STYLE_ROUND_RECTANGLE) {
                    // no shape for this style.
                } else
                    throw new RuntimeException(AtChartResource.MESSAGE_RESOURCE
                            .getText("INVLAID_CONNECTION_STYLE"));
                return shape;
            }

            /**
             * Creates rectangle style shape.
             * 
             * @return Shape.
             */
            Object createRectangleStyleShape() {
                // Builds an elbow whose route turns once at a corner sharing one coordinate with
                // each node center. Both centers are first stored as start and end, which rebuilds
                // lineSelectionBBox.
                if (link == null)
                    return null;

                AtNodeObject toNodeObject = link.getLinkTo();
                // A missing destination gives null; the source is used below without a check.
                if (toNodeObject == null)
                    return null;

                Point from = AtChartUtil.getLinkSourceBBoxCenter(link
                        .getLinkFrom());
                setStartPoint(from);

                Point to = AtChartUtil.getLinkSourceBBoxCenter(link.getLinkTo());
                setEndPoint(to);

                Point2D.Double srcCenter = new Point2D.Double(from.getX(), from.getY());
                Point2D.Double dstCenter = new Point2D.Double(to.getX(), to.getY());
                int arrowDirection = AtChartUtil.getArrowDirection(srcCenter,
                        dstCenter);
                // these directions are drawn as a straight line
                if (arrowDirection == AtGraphicConstants.ARROW_EAST
                        || arrowDirection == AtGraphicConstants.ARROW_WEST
                        || arrowDirection == AtGraphicConstants.ARROW_SOUTH
                        || arrowDirection == AtGraphicConstants.ARROW_NORTH) {
                    // Nodes lined up along one axis need no corner, so the straight-line builder
                    // is used, which also sets bounds and arrow points.
                    return createStraightLineShape();
                }

                /*
                 * get the insets with respect to which the selection is made
                 * for each type of link.
                 */
                Insets insetsToCorner = null;
                // Example: with from (100, 200) and to (300, 50), the corner is either (from.x,
                // to.y) = (100, 50) or (to.x, from.y) = (300, 200).
                Point lCorner = null; // connection point corner.
                // The outer graphic's selection insets are the default insets of both segments.
                Insets selectionInsets = parent.getSelectionInsets();

                insetsToCorner = selectionInsets;
                Insets insetsToEnd = selectionInsets;

                int srcToCornerLink_DestBBoxSide = AtGraphicConstants.BBOX_RIGHT;
                int cornerToEndLink_SrcBBoxSide = AtGraphicConstants.BBOX_TOP;

                int originatingSide = getSideWhereLinkIsOriginating();
                int mergingSide = getSideWhereLinkIsMerging();

                // For north-east and north-west, the corner is (from.x, to.y) only when the link
                // originates at the top and merges at the destination's left (north-east) or right
                // (north-west); otherwise it is (to.x, from.y).
                if (arrowDirection == AtGraphicConstants.ARROW_NORTH_EAST) {
                    if (originatingSide == AtGraphicConstants.BBOX_TOP
                            && mergingSide == AtGraphicConstants.BBOX_LEFT) {
                        lCorner = new Point((int) from.getX(), (int) to.getY());
                        // The corner segment's insets have a zero top and a bottom equal to the
                        // negated right inset.
                        insetsToCorner = new Insets(0, selectionInsets.left,
                                -selectionInsets.right, selectionInsets.right);
                        insetsToEnd = selectionInsets;
                        srcToCornerLink_DestBBoxSide = AtGraphicConstants.BBOX_BOTTOM;
                        cornerToEndLink_SrcBBoxSide = AtGraphicConstants.BBOX_RIGHT;
                    } else {
                        lCorner = new Point((int) to.getX(), (int) from.getY());
                        insetsToCorner = new Insets(0, selectionInsets.left,
                                -selectionInsets.right, selectionInsets.right);
                        insetsToEnd = selectionInsets;
                        srcToCornerLink_DestBBoxSide = AtGraphicConstants.BBOX_LEFT;
                        cornerToEndLink_SrcBBoxSide = AtGraphicConstants.BBOX_BOTTOM;
                    }
                } else if (arrowDirection == AtGraphicConstants.ARROW_NORTH_WEST) {
                    if (originatingSide == AtGraphicConstants.BBOX_TOP
                            && mergingSide == AtGraphicConstants.BBOX_RIGHT) {
                        lCorner = new Point((int) from.getX(), (int) to.getY());
                        insetsToCorner = new Insets(0, selectionInsets.left,
                                -selectionInsets.right, selectionInsets.right);
                        insetsToEnd = selectionInsets;
                        srcToCornerLink_DestBBoxSide = AtGraphicConstants.BBOX_BOTTOM;
                        cornerToEndLink_SrcBBoxSide = AtGraphicConstants.BBOX_LEFT;
                    } else {
                        lCorner = new Point((int) to.getX(), (int) from.getY());
                        insetsToCorner = new Insets(0, selectionInsets.left,
                                -selectionInsets.right, selectionInsets.right);
                        insetsToEnd = selectionInsets;
                        srcToCornerLink_DestBBoxSide = AtGraphicConstants.BBOX_RIGHT;
                        cornerToEndLink_SrcBBoxSide = AtGraphicConstants.BBOX_BOTTOM;

                    }

                } else if (arrowDirection == AtGraphicConstants.ARROW_SOUTH_EAST) {
                    // For south-east and south-west both branches assign the same values, so the
                    // corner is always (from.x, to.y) whatever the originating and merging sides,
                    // and the end segment's insets have a zero bottom.
                    if (originatingSide == AtGraphicConstants.BBOX_LEFT
                            && mergingSide == AtGraphicConstants.BBOX_BOTTOM) {
                        lCorner = new Point((int) from.getX(), (int) to.getY());
                        insetsToCorner = new Insets(0, selectionInsets.left,
                                -selectionInsets.right, selectionInsets.right);
                        insetsToEnd = new Insets(selectionInsets.right,
                                selectionInsets.left, 0, selectionInsets.right);
                        srcToCornerLink_DestBBoxSide = AtGraphicConstants.BBOX_TOP;
                        cornerToEndLink_SrcBBoxSide = AtGraphicConstants.BBOX_RIGHT;
                    } else {
                        lCorner = new Point((int) from.getX(), (int) to.getY());
                        insetsToCorner = new Insets(0, selectionInsets.left,
                                -selectionInsets.right, selectionInsets.right);
                        insetsToEnd = new Insets(selectionInsets.right,
                                selectionInsets.left, 0, selectionInsets.right);
                        srcToCornerLink_DestBBoxSide = AtGraphicConstants.BBOX_TOP;
                        cornerToEndLink_SrcBBoxSide = AtGraphicConstants.BBOX_RIGHT;
                    }
                } else if (arrowDirection == AtGraphicConstants.ARROW_SOUTH_WEST) {
                    if (originatingSide == AtGraphicConstants.BBOX_BOTTOM
                            && mergingSide == AtGraphicConstants.BBOX_RIGHT) {
                        lCorner = new Point((int) from.getX(), (int) to.getY());
                        insetsToCorner = new Insets(0, selectionInsets.left,
                                -selectionInsets.right, selectionInsets.right);
                        insetsToEnd = new Insets(selectionInsets.right,
                                selectionInsets.left, 0, selectionInsets.right);
                        srcToCornerLink_DestBBoxSide = AtGraphicConstants.BBOX_TOP;
                        cornerToEndLink_SrcBBoxSide = AtGraphicConstants.BBOX_LEFT;
                    } else {
                        lCorner = new Point((int) from.getX(), (int) to.getY());
                        insetsToCorner = new Insets(0, selectionInsets.left,
                                -selectionInsets.right, selectionInsets.right);
                        insetsToEnd = new Insets(selectionInsets.right,
                                selectionInsets.left, 0, selectionInsets.right);
                        srcToCornerLink_DestBBoxSide = AtGraphicConstants.BBOX_TOP;
                        cornerToEndLink_SrcBBoxSide = AtGraphicConstants.BBOX_LEFT;
                    }
                }

                // A direction other than the eight tested ones leaves no corner, and the link is
                // not drawn.
                if (lCorner == null) {
                    return null;
                }

                // The line from the source center to the corner gives the point on the source box
                // where the first segment starts and the side it crosses.
                Line2D linkFromBBOxCenterTolCorner = new Line2D.Double(from
                        .getX(), from.getY(), lCorner.getX(), lCorner.getY());
                Rectangle r1 = getNodeBBox(link.getLinkFrom());
                Point2D pointAtSrcBBoxBoundary = AtChartUtil.getIntersectingPoint(
                        r1, linkFromBBOxCenterTolCorner);
                int srcToCornerLink_BBoxOriginatingSide = AtChartUtil
                        .getBBoxSideWhereLineIsIntersecting(r1,
                                linkFromBBOxCenterTolCorner);

                // The second segment is found the same way at the destination box, giving its end
                // point and the side it crosses.
                Line2D lCornerToDestBBoxCenter = new Line2D.Double(lCorner
                        .getX(), lCorner.getY(), to.getX(), to.getY());
                Rectangle r2 = getNodeBBox(link.getLinkTo());
                Point2D pointAtDstBBoxBoundary = AtChartUtil.getIntersectingPoint(
                        r2, lCornerToDestBBoxCenter);
                int cornerToEndLink_DestBBoxSide = AtChartUtil
                        .getBBoxSideWhereLineIsIntersecting(r2,
                                lCornerToDestBBoxCenter);


                // Both segments meet at lCorner, so the route is continuous.
                AtLineGraphic linkToCorner = new AtLineGraphic(new Point(
                        (int) pointAtSrcBBoxBoundary.getX(),
                        (int) pointAtSrcBBoxBoundary.getY()), new Point(
                        (int) lCorner.getX(), (int) lCorner.getY()));
                linkToCorner
                        .setOriginatingBBoxSide(srcToCornerLink_BBoxOriginatingSide);
                linkToCorner.setDestinationBBoxSide(srcToCornerLink_DestBBoxSide);

                // propagate properties.
                AtChartUtil.propagatePropertiesToChild(parent,
                        linkToCorner);

                /*
                 * Arrow Link.
                 * 
                 *  
                 */
                AtArrowLineGraphic arrowLinkGraphic = new AtArrowLineGraphic(
                        lCorner, pointAtDstBBoxBoundary);
                // The second segment is an AtArrowLineGraphic running from the corner to the
                // destination box boundary.
                arrowLinkGraphic.setOriginatingBBoxSide(cornerToEndLink_SrcBBoxSide);
                arrowLinkGraphic.setDestinationBBoxSide(cornerToEndLink_DestBBoxSide);

                // propagate properties.
                AtChartUtil.propagatePropertiesToChild(parent,
                        arrowLinkGraphic);

                // Insets are set after propagatePropertiesToChild, so these are the last values
                // applied to each segment.
                linkToCorner.setSelectionInsets(insetsToCorner);
                arrowLinkGraphic.setSelectionInsets(insetsToEnd);

                // Segments are added source side first, and AtMultilinkGraphic draws them in that
                // order.
                AtMultilinkGraphic multiLinkGraphic = new AtMultilinkGraphic();
                multiLinkGraphic.addLink(linkToCorner);
                multiLinkGraphic.addLink(arrowLinkGraphic);

                return multiLinkGraphic;
            }

            /**
             * Uses getBounds for a selected node and getObjectBounds otherwise; null for a null
             * node.
             */
            Rectangle getNodeBBox(AtNodeObject node) {
                if (node == null)
                    return null;
                Rectangle r = null;
                if (!node.isSelected())
                    r = node.getObjectBounds();
                else
                    r = node.getBounds();
                return r;
            }

            /**
             * Joins the two box centers, stores them as start and end, clips the center line at
             * each box, then stores the clipped points and bounds through setEnds. A missing link
             * or destination gives null; the source node must be non-null.
             */
            Shape createStraightLineShape() {
                if (link == null)
                    return null;

                AtNodeObject fromNodeObject = link.getLinkFrom();
                AtNodeObject toNodeObject = link.getLinkTo();

                if (toNodeObject == null)
                    return null; // can't paint from to null.

                // Same bounds choice as getNodeBBox, written out for each node.
                Rectangle r1 = null;
                if (!fromNodeObject.isSelected())
                    r1 = fromNodeObject.getObjectBounds();
                else
                    r1 = fromNodeObject.getBounds();
                int fCX = (int) r1.getCenterX();
                int fCY = (int) r1.getCenterY();
                setStartPoint(new Point(fCX, fCY));

                Rectangle r2 = null;
                if (!toNodeObject.isSelected())
                    r2 = toNodeObject.getObjectBounds();
                else
                    r2 = toNodeObject.getBounds();
                int toCX = (int) r2.getCenterX();
                int toCY = (int) r2.getCenterY();
                setEndPoint(new Point(toCX, toCY));

                // This local link hides the link field for the rest of the method.
                Line2D link = new Line2D.Double(fCX, fCY, toCX, toCY);
                Point2D pointFrom = calculateIntersectingPoint(r1, link);
                // Each clip point falls back to the destination center when no crossing is found.
                Point2D pointTo = calculateIntersectingPoint(r2, link);

                // Replaces the center points stored above with the clipped ones and sets bounds.
                setEnds(pointFrom, pointTo);

                if (!isPaintArrow()) {
                    // Without an arrow the clipped line is the shape.
                    return new Line2D.Double(pointFrom, pointTo);
                } /* isPaintArrow() */

                // Must run before getArrowBasePoint is read below.
                recalculateArrowPoints(pointFrom, pointTo);

                Line2D.Double retLine = null;

                // When the arrow is not filled the line stops at the arrow base, so no line shows
                // inside its outline; a filled arrow is painted over the line's tip.
                if (!isFilled()) {
                    Point2D arrowBasePoint = getArrowBasePoint();
                    retLine = new Line2D.Double(pointFrom, new Point2D.Double(
                            arrowBasePoint.getX(), arrowBasePoint.getY()));
                } else {
                    retLine = new Line2D.Double(pointFrom, pointTo);
                } /* isFilled */

                // The locals p1 and p2 hide the p2 field.
                Point2D p1 = retLine.getP1();
                Point2D p2 = retLine.getP2();
                // A zero-length line, e.g. when both clip points fall back to the same destination
                // center, gives null and nothing is drawn.
                if (p1.getX() == p2.getX() && p1.getY() == p2.getY()) {
                    return null;
                }

                if (pointFrom == pointTo) {
                    return null;
                } /* points identical */
                return retLine;
            }

            /**
             * Helper method to calculate the intersecting point.
             * 
             * @param r
             *            the rectangle.
             * @param link
             *            the link.
             * @return the intersecting point, or the end of the link if none.
             */
            Point2D calculateIntersectingPoint(Rectangle r, Line2D link) {
                // If lineMath gives no line, or getIntersectionPoint gives null, the line's second
                // end is used, so for the source box too the fallback is the destination center.
                Line2D line3 = lineMath.getIntersectingLine(r, link);
                Point2D pointTo = null;
                if (line3 != null) {
                    pointTo = getIntersectionPoint(line3);
                }
                if (pointTo == null) {
                    pointTo = new Point2D.Double(link.getX2(), link.getY2());
                } /* pointTo == null */
                return pointTo;
            } /* calculateIntersectingPoint() */

            /**
             * Stores both points, truncated to ints, as start and end, then sets bounds to their
             * enclosing box grown by BBOX_GROWTH on every side, moving a negative x or y to 0.
             * Moving the origin keeps width and height, so the box shifts rather than being cut.
             */
            void setEnds(Point2D pointFrom, Point2D pointTo) {
                setStartPoint(new Point((int) pointFrom.getX(),
                        (int) pointFrom.getY()));
                setEndPoint(new Point((int) pointTo.getX(), (int) pointTo.getY()));
                Rectangle bbox = calculateBBox(pointFrom, pointTo);
                bbox.grow(BBOX_GROWTH, BBOX_GROWTH);
                if (bbox.x < 0)
                    bbox.x = 0;
                if (bbox.y < 0)
                    bbox.y = 0;
                setBounds(bbox);
            } /* setEnds() */

            /**
             * Example: from (40, 3) and to (5, 10) give x 5, y 3, width 35 and height 7. Equal
             * coordinates give a zero width or height, never a negative one.
             */
            Rectangle calculateBBox(Point2D from, Point2D to) {
                int minX = -1;
                int minY = -1;
                int maxX = -1;
                int maxY = -1;
                // extract minimum X and Y.
                if (from.getX() < to.getX()) {
                    minX = (int) from.getX();
                    maxX = (int) to.getX();
                } else {
                    minX = (int) to.getX();
                    maxX = (int) from.getX();
                }
                if (from.getY() < to.getY()) {
                    minY = (int) from.getY();
                    maxY = (int) to.getY();
                } else {
                    minY = (int) to.getY();
                    maxY = (int) from.getY();
                }
                return new Rectangle(minX, minY, (maxX - minX), (maxY - minY));
            } /* calculateBBox() */

        } /* theProvider */

    } /* shapeProducer */

}
