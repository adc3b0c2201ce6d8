/*
 * Shows an AtJTreeGraph in a 300 by 250 frame and checks its scrolling, the drawing of an
 * over-wide node, sign clicks, and the popup switch between the chart view and a JTree view. The
 * tree is a root with two children: a wide one with twelve children, and a collapsed one with a
 * single child. Node building, box, sign and leftClick come from AtPureTreeGraphTest, and flush
 * and onEdt come from AtJGraphTest. The chart view sits in a scroll pane reached through
 * viewport().
 */
package com.selnorio.graphic.gui;

import static com.selnorio.graphic.gui.AtPureTreeGraphTest.box;
import static com.selnorio.graphic.gui.AtPureTreeGraphTest.leftClick;
import static com.selnorio.graphic.gui.AtPureTreeGraphTest.node;
import static com.selnorio.graphic.gui.AtPureTreeGraphTest.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AtJTreeGraphTest {
    AtTreeNode root = node("root");
    AtTreeNode wide = node("wide");
    /**
     * folded starts collapsed, so its inner child must not be drawn.
     */
    AtTreeNode folded = node("folded", false);
    AtJTreeGraph graph;
    JFrame frame;

    @Before
    public void setUp() {
        root.add(wide);
        root.add(folded);
        for (int i = 0; i < 12; i++) {
            wide.add(node("child number " + i));
        }
        folded.add(node("inner"));
        graph = new AtJTreeGraph(root);
        frame = new JFrame();
        frame.getContentPane().add(graph);
        frame.setSize(300, 250);
        frame.setVisible(true);
        // Validating and flushing lets layout and the first painting finish before a test
        // measures.
        frame.validate();
        AtJGraphTest.flush();
    }

    @After
    public void tearDown() {
        frame.dispose();
    }

    JViewport viewport() {
        // Finds the scroll pane that encloses the chart view instead of assuming how the component
        // is nested.
        return ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, graph.getChartView())).getViewport();
    }

    static void mouse(Component c, int id, Point p, int button) {
        // Dispatched on the caller's thread with no modifiers and a click count of 1; tests call
        // it from inside onEdt.
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, p.x, p.y, 1, false, button));
    }

    @Test
    public void largeChartScrollsByBarsWheelAndScrollObjectToVisible() {
        Dimension pref = graph.getChartView().getPreferredSize();
        // The chart is wider than the 300-wide frame, so a horizontal bar must appear.
        assertTrue(pref.width > 300);
        assertEquals(pref, viewport().getViewSize());
        JScrollPane scroll = (JScrollPane) viewport().getParent();
        assertTrue(scroll.getHorizontalScrollBar().isVisible());

        AtTreeNode last = (AtTreeNode) wide.getLastChild();
        // The last of the twelve children starts outside the view.
        assertFalse(viewport().getViewRect().contains(box(last)));
        AtJGraphTest.onEdt(() -> graph.scrollObjectToVisible(last));
        assertTrue(viewport().getViewRect().contains(box(last)));

        Component view = graph.getChartView();
        AtJGraphTest.onEdt(() -> {
            viewport().setViewPosition(new Point(0, 0));
            // One wheel notch downward (rotation 1), in unit-scroll mode with an amount of 3, at
            // (10,10).
            view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
        });
        // The wheel moves the view down by 25 and not sideways.
        assertEquals(new Point(0, 25), viewport().getViewPosition());
    }

    @Test
    public void nodeWiderThanTheViewIsDrawnWhereItCrossesIt() {
        AtTreeNode longNode = node("x".repeat(300));
        AtJGraphTest.onEdt(() -> {
            root.add(longNode);
            graph.refreshUI();
            frame.validate();
        });
        Rectangle r = box(longNode);
        // The node is wider than the view by more than 400, so centring the view on the node's
        // middle leaves both of its ends outside.
        assertTrue(r.width > viewport().getWidth() + 400);
        Component view = graph.getChartView();
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        AtJGraphTest.onEdt(() -> {
            // the view shows the middle of the node; its corners lie beyond the drawn margin
            viewport().setViewPosition(new Point(r.x + r.width / 2 - 150, r.y - 20));
            // The whole view is painted into an image in view coordinates, so node boxes index it
            // directly.
            view.paint(image.getGraphics());
        });
        // the node's own text, in its middle, below the arrow that ends on its top
        assertTrue(AtPureTreeGraphTest.ink(image, new Rectangle(r.x + r.width / 2 - 100, r.y + r.height / 2 - 5, 200, 10)) > 0);
    }

    @Test
    public void signClickOnTheChartTogglesAndCollapsedChildrenAreNotDrawn() throws Exception {
        Component view = graph.getChartView();
        // the hidden child, drawn in red, would stand below its parent
        AtTreeNodeObject inner = ((AtTreeNode) folded.getFirstChild()).getNodeObject();
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        AtJGraphTest.onEdt(() -> {
            graph.scrollObjectToVisible(folded);
            // Red makes any drawing of the hidden child detectable anywhere in the image.
            inner.setBorderColor(Color.red);
            inner.setForeground(Color.red);
            // The child is placed just below folded, where it would lie inside the painted area if
            // it were drawn.
            inner.setLocation(box(folded).x, box(folded).y + box(folded).height + 10);
            view.paint(image.getGraphics());
        });
        int red = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                red += image.getRGB(x, y) == Color.red.getRGB() ? 1 : 0;
            }
        }
        // Not a single red pixel: the collapsed node's child was not drawn.
        assertEquals(0, red);

        Point sign = sign(folded);
        assertNotNull(sign);
        // Clicking the sign of the collapsed node expands it.
        AtJGraphTest.onEdt(() -> leftClick(view, sign));
        assertTrue(folded.getNodeObject().isExpanded());
    }

    @Test
    public void popupSwitchesToTheTreeViewShowingTheSelectionAndBack() {
        AtJGraphTest.onEdt(() -> {
            // folded is selected so that the tree view has a selection to show.
            graph.setObjectSelected(folded, true);
            // A right-button release at (5,5) must open the popup, whose first item offers the
            // switch.
            mouse(graph.getChartView(), MouseEvent.MOUSE_RELEASED, new Point(5, 5), MouseEvent.BUTTON3);
            assertTrue(graph.getPopup().isVisible());
            JMenuItem item = (JMenuItem) graph.getPopup().getComponent(0);
            assertEquals("Show tree view", item.getText());
            item.doClick();
            graph.getPopup().setVisible(false);

            JTree tree = graph.getTree();
            assertTrue(tree.isShowing());
            assertFalse(graph.getChartView().isShowing());
            assertSame(root, tree.getModel().getRoot());
            // After the switch the JTree selects the same node that the chart had selected.
            assertEquals(new TreePath(folded.getPath()), tree.getSelectionPath());

            // In the tree view, the popup's first item offers the way back.
            mouse(tree, MouseEvent.MOUSE_RELEASED, new Point(5, 5), MouseEvent.BUTTON3);
            item = (JMenuItem) graph.getPopup().getComponent(0);
            assertEquals("Show chart view", item.getText());
            item.doClick();
            graph.getPopup().setVisible(false);
            assertTrue(graph.getChartView().isShowing());

            // The direct methods switch views just as the popup items do.
            graph.showJTreeView();
            assertTrue(tree.isShowing());
            graph.showGraphView();
            assertFalse(tree.isShowing());
        });
    }
}
