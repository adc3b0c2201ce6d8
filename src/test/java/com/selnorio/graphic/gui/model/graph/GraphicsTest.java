/*
 * Checks the graph model's drawing primitives and chart helpers. It covers the selection look of
 * nodes and links; where rectangle, oval, circle, polygon, line, arrow and multi-segment graphics
 * put their ink; and where an expanded node's border ends. It also covers the AtChartUtil colour
 * and inset conversion, direction codes, edge intersection, alignment and selection polygons.
 * Pixel tests draw on a white 300x300 image and count with ink, so a region with no ink shows that
 * nothing was drawn there.
 */
package com.selnorio.graphic.gui.model.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnorio.graphic.common.AtGraphicConstants;
import com.selnorio.graphic.common.data.ColorInfo;
import com.selnorio.graphic.common.data.InsetInfo;
import com.selnorio.graphic.gui.AtJGraph;
import com.selnorio.graphic.gui.model.AtChartObject;
import com.selnorio.graphic.gui.model.AtExpandableNodeObject;
import com.selnorio.graphic.gui.model.AtJGraphModel;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GraphicsTest {

    /**
     * Counts pixels that are not pure white inside r clipped to the image, with the top byte
     * masked off.
     */
    static int ink(BufferedImage image, Rectangle r) {
        int n = 0;
        for (int x = Math.max(0, r.x); x < Math.min(image.getWidth(), r.x + r.width); x++) {
            for (int y = Math.max(0, r.y); y < Math.min(image.getHeight(), r.y + r.height); y++) {
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Paints the graphic black and filled on a white 300x300 image; the colours and filled flag
     * are set on the graphic passed in and stay set after the call.
     */
    static BufferedImage draw(AtAbstractGraphic graphic) {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 300, 300);
        graphic.setForeground(Color.black);
        graphic.setBackground(Color.black);
        graphic.setFilled(true);
        graphic.draw(g);
        return image;
    }

    @Test
    public void selectedNodesAndLinksShowTheirSelectionLook() {
        AtJGraphModel model = new AtJGraphModel();
        AtNodeObject a = new AtNodeObject("A", "a", null, null);
        AtNodeObject b = new AtNodeObject("B", "b", null, null);
        a.setLocation(20, 20);
        b.setLocation(200, 200);
        model.addObject(a);
        model.addObject(b);
        AtLinkObject link = new AtLinkObject(a, b);
        model.addObject(link);
        AtJGraph graph = new AtJGraph(model);
        graph.setSize(300, 300);
        // The link's selection type and a's selection colour are set before selection and
        // painting, so the paint uses them.
        link.setSelectionType(2);
        a.setSelectionColor(Color.green);
        graph.setObjectsSelected(new AtChartObject[] {a, link}, true);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        graph.paint(image.getGraphics());

        // the handles of the selected link sit on the link, not 200 pixels away
        Rectangle handles = link.getSelectionGraphic().getBounds();
        Rectangle near = link.getBounds();
        // Ten pixels of slack on every side allow for handles drawn over the link's ends.
        near.grow(10, 10);
        assertTrue(near.contains(handles));
        int green = 0;
        Rectangle r = a.getBounds();
        // Green can only come from a's selection colour, because nothing else in this chart is
        // given green.
        for (int x = r.x; x < r.x + r.width; x++) {
            for (int y = r.y; y < r.y + r.height; y++) {
                green += image.getRGB(x, y) == Color.green.getRGB() ? 1 : 0;
            }
        }
        assertTrue(green > 0);
    }

    @Test
    public void shapesAreDrawnWhereTheyArePlaced() {
        Rectangle place = new Rectangle(100, 120, 60, 40);
        // A band left of x=90, while place starts at 100, must stay white for every shape.
        Rectangle outside = new Rectangle(0, 0, 90, 300);
        AtAbstractGraphic[] shapes = {new AtRectangleGraphic(place), new AtOvalGraphic(place),
            new AtCircleGraphic(place), new AtPolygonGraphic(new Polygon(new int[] {100, 160, 130},
                    new int[] {120, 120, 160}, 3))};
        for (AtAbstractGraphic shape : shapes) {
            BufferedImage image = draw(shape);
            // The class name is the assertion message, so a failure names the shape; the probe is
            // place grown by 5 pixels on each side.
            assertTrue(shape.getClass().getName(), ink(image, new Rectangle(95, 115, 70, 50)) > 0);
            assertEquals(shape.getClass().getName(), 0, ink(image, outside));
        }
        // an oval or circle with one of its corners not set yet draws nothing
        for (AtLineGraphic shape : new AtLineGraphic[] {new AtOvalGraphic(place), new AtCircleGraphic(place)}) {
            // The point is cleared after construction, so draw has to cope with a missing point
            // instead of throwing.
            shape.setPoint(null);
            assertEquals(0, ink(draw(shape), new Rectangle(0, 0, 300, 300)));
        }
    }

    @Test
    public void expandedNodeBorderEndsAtTheNodesBottom() {
        AtJGraphModel model = new AtJGraphModel();
        AtExpandableNodeObject parent = new AtExpandableNodeObject("Parent", "p", null, null);
        parent.addChild(new AtExpandableNodeObject("Child", "c", null, null));
        parent.setExpansionSignLocation(AtGraphicConstants.EXPANSION_SIGN_LOCATION_LOWER_CENTER);
        parent.setLocation(20, 20);
        model.addObject(parent);
        AtJGraph graph = new AtJGraph(model);
        graph.setSize(300, 300);
        // With the graph not opaque, the white fill underneath remains and only pixels the node
        // draws count as ink.
        graph.setOpaque(false);
        parent.setExpanded(true);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 300, 300);
        graph.paint(g);
        // nothing is drawn between the node's frame and the bottom of its selection area
        Rectangle r = parent.getBounds();
        // The strip is the bottom selection inset minus one pixel, measured up from the bottom of
        // the bounds; with an inset of 5, the bottom 4 rows must be blank.
        int below = parent.getSelectionInsets().bottom - 1;
        assertEquals(0, ink(image, new Rectangle(r.x, r.y + r.height - below, r.width, below)));
    }

    @Test
    public void lineBoundsCoverBothEndsAndArrowFollowsItsFlag() {
        AtLineGraphic line = new AtLineGraphic(new Point(100, 100), new Point(200, 150));
        Rectangle bounds = line.getBounds();
        // The bounds must hold points one pixel in from each end of the line.
        assertTrue(bounds.contains(new Point(101, 100)) && bounds.contains(new Point(199, 150)));
        assertTrue(line.contains(new Point(150, 125)));
        assertFalse(line.contains(new Point(20, 20)));

        AtArrowLineGraphic arrow = new AtArrowLineGraphic(new Point(100, 100), new Point(200, 100));
        arrow.setPaintArrow(true);
        // The probe spans x 180 to 200 and y 90 to 96, next to the end at (200,100); the line
        // itself runs along y=100, below the probe, so any ink there comes from the arrow head.
        int withHead = ink(draw(arrow), new Rectangle(180, 90, 21, 7));
        arrow.setPaintArrow(false);
        int withoutHead = ink(draw(arrow), new Rectangle(180, 90, 21, 7));
        assertTrue(withHead > 0);
        assertEquals(0, withoutHead);
        AtLineGraphic plain = new AtLineGraphic(new Point(100, 100), new Point(200, 100));
        plain.setPaintArrow(true);
        // For the plain line, the arrow points are recalculated from its own ends before drawing,
        // and the head then shows in the same probe.
        plain.recalculateArrowPoints(plain.getStartPoint(), plain.getEndPoint());
        assertTrue(ink(draw(plain), new Rectangle(180, 90, 21, 7)) > 0);

        AtMultilinkGraphic multi = new AtMultilinkGraphic(new AtLineGraphic[] {
            new AtLineGraphic(new Point(100, 100), new Point(200, 100)),
            new AtLineGraphic(new Point(200, 100), new Point(200, 200))});
        BufferedImage image = draw(multi);
        // One-pixel-wide probes cross the middle of each segment: (150, 99 to 101) on the
        // horizontal one and (199 to 201, 150) on the vertical one.
        assertTrue(ink(image, new Rectangle(150, 99, 1, 3)) > 0);
        assertTrue(ink(image, new Rectangle(199, 150, 3, 1)) > 0);
        try {
            // addLink rejects null with a NullPointerException carrying exactly this message.
            multi.addLink(null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("The graphic is null.", expected.getMessage());
        }
    }

    @Test
    public void chartUtilHelpers() {
        // The conversions keep their fields in order: red, green, blue, alpha for colours, and
        // top, left, bottom, right for insets.
        assertEquals(new Color(1, 2, 3, 4), AtChartUtil.getSwingColor(new ColorInfo(1, 2, 3, 4)));
        assertEquals(new Insets(1, 2, 3, 4), AtChartUtil.getSwingInsets(new InsetInfo(1, 2, 3, 4)));

        Point2D.Double o = new Point2D.Double(0, 0);
        // Each direction maps to its own code, compared as a plain number; two equal points give
        // 58.
        assertEquals(50, AtChartUtil.getArrowDirection(o, new Point2D.Double(1, -1)));
        assertEquals(52, AtChartUtil.getArrowDirection(o, new Point2D.Double(1, 1)));
        assertEquals(54, AtChartUtil.getArrowDirection(o, new Point2D.Double(1, 0)));
        assertEquals(57, AtChartUtil.getArrowDirection(o, new Point2D.Double(0, -1)));
        assertEquals(58, AtChartUtil.getArrowDirection(o, o));

        // A line from the rectangle's centre (50,25) heading right leaves it at the right edge,
        // x=100, at the same y.
        Point2D hit = AtChartUtil.getIntersectingPoint(new Rectangle(0, 0, 100, 50),
                new Line2D.Double(50, 25, 200, 25));
        assertEquals(100, hit.getX(), 0.5);
        assertEquals(25, hit.getY(), 0.5);

        AtNodeObject ref = new AtNodeObject("R", "r", null, null);
        AtNodeObject other = new AtNodeObject("O", "o", null, null);
        ref.setLocation(100, 10);
        other.setLocation(0, 80);
        // Alignment 2 moves other so that its centre x matches ref's while its y stays 80; value 3
        // is rejected with a RuntimeException naming it.
        AtChartUtil.alignObjects(new AtChartObject[] {other}, ref, 2);
        assertEquals(ref.getBounds().getCenterX(), other.getBounds().getCenterX(), 1);
        assertEquals(80, other.getY());
        try {
            AtChartUtil.alignObjects(new AtChartObject[] {other}, ref, 3);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Invalid alignment: 3", expected.getMessage());
        }

        Insets five = new Insets(5, 5, 5, 5);
        // With insets of 5, the polygon around the segment (0,0)-(100,0) contains points on it but
        // not (50,15), which is 15 pixels away; the 21 and 23 are passed as they are.
        Polygon line = AtChartUtil.getSelectionPolygon(new Point2D.Double[] {o, new Point2D.Double(100, 0)}, five, 21, 23);
        assertTrue(line.contains(50, 0));
        assertFalse(line.contains(50, 15));
        Polygon corner = AtChartUtil.getSelectionPolygon(new Point2D.Double[] {o, new Point2D.Double(100, 0),
                new Point2D.Double(100, 100)}, five, 21, 23);
        // For the corner path, the polygon follows both legs but leaves out (50,50) inside the
        // bend.
        assertTrue(corner.contains(50, 0) && corner.contains(100, 50));
        assertFalse(corner.contains(50, 50));
    }
}
