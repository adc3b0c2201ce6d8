/*
 * Tests grid graphs from start to finish. Each test fills chosen cells of a 3x3 root
 * GridGraphNodeData, adds edges of different kinds, and then calls show. show wraps the root in a
 * new GraphNodeViewObject, builds a 600x500 AtJGraph with AtGridGraphLayout, and paints into the
 * shared image. Results are read back from the view tree, with links taken from rootView and cells
 * found by description through view, and from painted pixels through count. The fields belong to
 * each instance, so every test starts from its own root. show must run after all data changes
 * because it builds new views from the data.
 */
package com.selnorio.graphic.gui.layout.gridlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnorio.graphic.common.data.ColorInfo;
import com.selnorio.graphic.common.data.GraphEdgeData;
import com.selnorio.graphic.common.data.GraphElbowEdgeData;
import com.selnorio.graphic.common.data.GraphPolylineEdgeData;
import com.selnorio.graphic.common.data.GridGraphConnectorNodeData;
import com.selnorio.graphic.common.data.GridGraphNodeData;
import com.selnorio.graphic.gui.AtJGraph;
import com.selnorio.graphic.gui.model.AtExpandableNodeObject;
import com.selnorio.graphic.gui.model.AtJGraphModel;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.ConnectorNodeViewObject;
import com.selnorio.graphic.gui.model.GraphLinkViewObject;
import com.selnorio.graphic.gui.model.GraphNodeViewObject;
import com.selnorio.graphic.gui.model.GraphPolylinkViewObject;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

/** Grid graphs as a caller builds them: data objects, GraphNodeViewObject, AtJGraph, AtGridGraphLayout. */
public class GridGraphEdgesTest {
    /**
     * Opaque pure red; pixels and view colours are compared against java.awt.Color.red, which has
     * the same components.
     */
    static final ColorInfo RED = new ColorInfo(255, 0, 0, 255);

    GridGraphNodeData root = new GridGraphNodeData(1, "Root", "root", null);
    /**
     * Holds the data placed by cell, indexed [row][col]; only the cells a test creates are
     * non-null.
     */
    GridGraphNodeData[][] cells = new GridGraphNodeData[3][3];
    GraphNodeViewObject rootView;
    AtJGraph graph;
    BufferedImage image = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);

    /**
     * Every test starts from an expanded 3x3 root with no cells filled.
     */
    public GridGraphEdgesTest() {
        root.addRows(3);
        root.addColumns(3);
        root.setExpanded(true);
    }

    GridGraphNodeData cell(int row, int col) {
        // The id is 100 + 10*row + col, for example 112 for row 1, column 2, so it stays apart
        // from the root's 1 and the ids 5, 7 and 9 used elsewhere; the description N<row><col> is
        // what view searches for.
        cells[row][col] = new GridGraphNodeData(10 * row + col + 100, "N" + row + col, null);
        root.setValueAt(cells[row][col], row, col);
        return cells[row][col];
    }

    /**
     * Replaces rootView and graph on every call, so view references taken before a second call
     * belong to the old chart.
     */
    void show() {
        rootView = new GraphNodeViewObject(root);
        AtJGraphModel model = new AtJGraphModel();
        model.addObject(rootView);
        graph = new AtJGraph(model);
        graph.setSize(600, 500);
        graph.setChartLayout(new AtGridGraphLayout());
        paint();
    }

    /**
     * Paints into whatever image the field holds now; the expansion test calls this after its
     * click so the new state is laid out and drawn.
     */
    void paint() {
        graph.paint(image.getGraphics());
    }

    /**
     * Searches only the root's direct children, comparing descriptions, and returns null when none
     * matches; cells nested inside other cells are not reached.
     */
    AtExpandableNodeObject view(String name) {
        for (AtExpandableNodeObject child : rootView.getChilds()) {
            if (name.equals(child.getDescription())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Counts pixels equal to color, alpha included, inside r clipped to the image; for example, r
     * at x=-5 with width 10 scans only x 0 to 4.
     */
    static int count(BufferedImage image, Rectangle r, Color color) {
        int n = 0;
        for (int x = Math.max(0, r.x); x < Math.min(image.getWidth(), r.x + r.width); x++) {
            for (int y = Math.max(0, r.y); y < Math.min(image.getHeight(), r.y + r.height); y++) {
                if (image.getRGB(x, y) == color.getRGB()) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void polylineEdgeRunsThroughItsBendsFromNodeToNode() {
        GridGraphNodeData a = cell(0, 0);
        GridGraphNodeData b = cell(0, 2);
        // The bends are given as separate x and y arrays, so the route passes (300,150) and then
        // (300,160) between N00 and N02.
        GraphPolylineEdgeData edge = new GraphPolylineEdgeData(5, a, b, new int[] {300, 300},
                new int[] {150, 160});
        edge.setForeground(RED);
        root.addEdge(edge);
        show();
        // The polyline edge becomes a single GraphPolylinkViewObject whose end rectangles equal
        // the bounds of the two cell views.
        AtLinkObject link = rootView.getLinks()[0];
        assertTrue(link instanceof GraphPolylinkViewObject);
        GraphPolylinkViewObject poly = (GraphPolylinkViewObject) link;
        assertEquals(view("N00").getBounds(), poly.getSourceBounds());
        assertEquals(view("N02").getBounds(), poly.getDestinationBounds());
        // A narrow strip around x=300, from y 140 to 170, must hold red pixels, which shows the
        // bends were drawn; the point (300,155) between the two bends must hit the link.
        assertTrue(count(image, new Rectangle(298, 140, 5, 30), Color.red) > 0);
        assertTrue(link.contains(new Point(300, 155)));
    }

    @Test
    public void iconEndsAreShiftedLeftByTheLinkInsets() {
        // A node with a 10x10 icon, placed directly without any grid.
        AtNodeObject node = new AtNodeObject("n", "n", null,
                new ImageIcon(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB)));
        node.setLocation(100, 50);
        GraphPolylinkViewObject poly = new GraphPolylinkViewObject(new GraphEdgeData(), new int[] {0},
                new int[] {0});
        poly.setInsets(new Insets(0, 3, 0, 0));
        poly.setSelectionInsets(new Insets(0, 4, 0, 0));
        Rectangle r = poly.getIconBounds(node);
        // The expected x is the node's centre, minus half the icon width (5), minus the left inset
        // (3) and the left selection inset (4); with centre c, r.x is c - 12.
        assertEquals((int) node.getBounds().getCenterX() - 5 - 3 - 4, r.x);
        assertEquals(10, r.width);
    }

    @Test
    public void diagonalElbowIsOneLShapedLinkWithTheEdgesLook() {
        GridGraphNodeData a = cell(0, 0);
        // N00 and N22 lie on a diagonal of the grid, so an elbow edge between them has to turn.
        GridGraphNodeData b = cell(2, 2);
        GraphElbowEdgeData edge = new GraphElbowEdgeData(5, a, b, "elbow tip", true, true,
                GraphElbowEdgeData.ELBOW_LEFT);
        edge.setForeground(RED);
        root.addEdge(edge);
        show();
        AtLinkObject[] links = rootView.getLinks();
        assertEquals(1, links.length);
        GraphLinkViewObject link = (GraphLinkViewObject) links[0];
        Rectangle from = view("N00").getBounds();
        Rectangle to = view("N22").getBounds();
        // the link bends at a right angle: it passes a corner, not the middle of the diagonal
        Point corner1 = new Point((int) from.getCenterX(), (int) to.getCenterY());
        Point corner2 = new Point((int) to.getCenterX(), (int) from.getCenterY());
        assertTrue(link.contains(corner1) || link.contains(corner2));
        // This point is halfway along the straight diagonal between the two cells, which an
        // L-shaped path never crosses.
        assertFalse(link.contains(new Point((from.x + to.x + to.width) / 2, (from.y + to.y + to.height) / 2)));
        assertSame(view("N00"), link.getLinkFrom());
        assertSame(view("N22"), link.getLinkTo());
        assertEquals(Color.red, link.getForeground());
        assertEquals("elbow tip", link.getToolTipText());
    }

    @Test
    public void elbowRouteThroughConnectorsCarriesTheEdgesColourArrowAndTooltip() {
        GridGraphNodeData a = cell(0, 0);
        GridGraphNodeData b = cell(2, 0);
        GraphElbowEdgeData edge = new GraphElbowEdgeData(5, a, b, "route tip", false, false,
                GraphElbowEdgeData.ELBOW_LEFT);
        edge.setForeground(RED);
        root.addEdge(edge);
        show();
        AtLinkObject[] links = rootView.getLinks();
        // A run from N00 down to N20 produces more than one link, and every piece carries the
        // edge's red foreground.
        assertTrue(links.length > 1);
        for (AtLinkObject link : links) {
            assertEquals(Color.red, link.getForeground());
        }
        // The last link is the one that ends on N20; it holds the edge's arrow setting, false
        // here, and its tooltip.
        GraphLinkViewObject last = (GraphLinkViewObject) links[links.length - 1];
        assertSame(view("N20"), last.getLinkTo());
        assertFalse(last.isPaintArrow());
        assertEquals("route tip", last.getToolTipText());
        int connectors = 0;
        // The route adds ConnectorNodeViewObject children among the root's cells, and each of them
        // takes the edge's colour.
        for (AtExpandableNodeObject child : rootView.getChilds()) {
            if (child instanceof ConnectorNodeViewObject) {
                connectors++;
                assertEquals(Color.red, child.getForeground());
            }
        }
        assertTrue(connectors > 0);
    }

    @Test
    public void elbowBetweenNodesOfDifferentParentsIsRefused() {
        GridGraphNodeData a = cell(0, 0);
        // a sits in the root's grid while deep sits one level lower inside inner, so their views
        // have different parents.
        GridGraphNodeData inner = cell(1, 1);
        inner.addRows(1);
        inner.addColumns(1);
        GridGraphNodeData deep = new GridGraphNodeData(7, "deep", null);
        inner.setValueAt(deep, 0, 0);
        GraphNodeViewObject innerView = new GraphNodeViewObject(inner);
        GraphNodeViewObject aView = new GraphNodeViewObject(a);
        // aView gets a root view as its parent; the deep view's parent is innerView.
        new GraphNodeViewObject(root).addChild(aView);
        try {
            // translateToGridLayout must throw a RuntimeException whose message mentions the
            // same-parent rule; fail is reached only if it returns normally.
            new GraphElbowLinkViewTranslator(aView, (GraphNodeViewObject) innerView.getChilds()[0],
                    new GraphElbowEdgeData(5, a, deep, 1)).translateToGridLayout();
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("same parent"));
        }
    }

    @Test
    public void lShapedEdgeWithoutArrowShowsNoArrowHead() {
        GridGraphNodeData a = cell(0, 0);
        GridGraphNodeData b = cell(2, 2);
        GraphEdgeData edge = new GraphEdgeData(5, a, b, false);
        // RECT_LINE gives the L-shaped form named by the test, and the arrow is filled pure green
        // so its pixels can be counted on their own.
        edge.setConnectionStyle(GraphEdgeData.RECT_LINE);
        edge.setArrowFillColor(new ColorInfo(0, 255, 0, 255));
        root.addEdge(edge);
        show();
        assertEquals(0, count(image, new Rectangle(0, 0, 600, 500), Color.green));

        edge.setDrawArrow(true);
        // A fresh image and a second show build new views from the changed edge, so green pixels
        // can only come from this paint.
        image = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
        show();
        assertTrue(count(image, new Rectangle(0, 0, 600, 500), Color.green) > 0);
    }

    @Test
    public void connectorCellIsDrawnInItsColours() {
        cell(0, 0);
        // The file name is the icon, the first colour becomes the view's background and the second
        // its foreground, as the asserts below check.
        GridGraphConnectorNodeData data = new GridGraphConnectorNodeData(9, "connection_plus.gif",
                new ColorInfo(0, 0, 255, 255), RED);
        assertSame(RED, data.getForeground());
        root.setValueAt(data, 0, 1);
        show();
        // The connector sits at (0,1), after N00 at (0,0), so it is the second child.
        ConnectorNodeViewObject connector = (ConnectorNodeViewObject) rootView.getChilds()[1];
        assertNotNull(connector.getIcon());
        assertEquals(Color.blue, connector.getBackground());
        assertEquals(Color.red, connector.getForeground());
        assertTrue(count(image, connector.getBounds(), Color.red) > 0);
    }

    @Test
    public void nestedGridExpandsByItsSignAndRootStaysCentred() {
        cell(0, 0);
        GridGraphNodeData inner = cell(1, 1);
        inner.addRows(2);
        inner.addColumns(2);
        inner.setValueAt(new GridGraphNodeData(7, "deep", null), 1, 1);
        show();
        AtExpandableNodeObject innerView = view("N11");
        // The nested grid starts collapsed even though the root is expanded.
        assertFalse(innerView.isExpanded());
        int collapsedWidth = rootView.getWidth();
        Rectangle r = innerView.getBounds();
        Point sign = null;
        // Tries every pixel of the cell until isClickedOnTreeSign accepts one, so the test does
        // not depend on where the sign is drawn.
        for (int x = r.x; x < r.x + r.width && sign == null; x++) {
            for (int y = r.y; y < r.y + r.height && sign == null; y++) {
                if (innerView.isClickedOnTreeSign(new Point(x, y))) {
                    sign = new Point(x, y);
                }
            }
        }
        assertNotNull(sign);
        // A real MOUSE_CLICKED event, with button 1 and a click count of 1, goes through the
        // component's event dispatch at the sign's point.
        graph.dispatchEvent(new java.awt.event.MouseEvent(graph, java.awt.event.MouseEvent.MOUSE_CLICKED,
                0, 0, sign.x, sign.y, 1, false, java.awt.event.MouseEvent.BUTTON1));
        paint();
        assertTrue(innerView.isExpanded());
        assertTrue(rootView.getWidth() > collapsedWidth);
        // After the wider layout, the root's centre stays within 1 pixel of 300, half of the
        // 600-pixel width.
        assertEquals(300, rootView.getX() + rootView.getWidth() / 2, 1);
        AtExpandableNodeObject deep = innerView.getChilds()[0];
        // The deep cell's view is laid out inside the expanded inner view's bounds.
        assertTrue(innerView.getBounds().contains(deep.getBounds()));
    }
}
