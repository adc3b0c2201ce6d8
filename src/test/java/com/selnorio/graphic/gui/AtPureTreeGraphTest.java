/*
 * Checks the layout, painting, expansion, searching, selection, hiding and scrolling of
 * AtPureTreeGraph, and the link drawing of AtCrossRefTreeGraph, mostly without showing any window.
 * Static helpers build nodes and a small fixed tree, paint a component at its preferred size into
 * an image, count non-background pixels, locate a node's expand sign and send a left click;
 * AtJTreeGraphTest reuses them. Layout is read back from each node object's bounds after the graph
 * is built, so assertions compare boxes in chart coordinates with pixels of the painted image.
 */
package com.selnorio.graphic.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtTreeGraphModel;
import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.model.AtTreeNodeExpansionEvent;
import com.selnorio.graphic.gui.model.AtTreeNodeExpansionListener;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.tree.ExpandVetoException;

import org.junit.Test;

public class AtPureTreeGraphTest {

    static AtTreeNode node(String name) {
        return node(name, true);
    }

    static AtTreeNode node(String name, boolean expanded) {
        // Every node uses the same fixed arguments except the name, which serves as both of its
        // names, and the expanded flag.
        return new AtTreeNode(new AtTreeNodeObject(name, name, null, null, true, 1, true, expanded));
    }

    static Rectangle box(AtTreeNode node) {
        return node.getNodeObject().getBounds();
    }

    /** root with children left and right; left has leaf; right has the given children */
    static AtTreeNode tree(AtTreeNode... rightChildren) {
        AtTreeNode root = node("root");
        AtTreeNode left = node("left");
        AtTreeNode right = node("right");
        root.add(left);
        root.add(right);
        left.add(node("leaf"));
        // With no rightChildren, right stays a leaf.
        for (AtTreeNode child : rightChildren) {
            right.add(child);
        }
        return root;
    }

    static BufferedImage paint(Component c) {
        Dimension d = c.getPreferredSize();
        // An unshown component has no size, so it is first sized to its preferred size; the image
        // then covers the whole chart.
        c.setSize(d);
        BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        c.paint(image.getGraphics());
        return image;
    }

    static int ink(BufferedImage image, Rectangle r) {
        // The bottom-right pixel is taken as background; the loops are clamped, so r may reach
        // past the image.
        int bg = image.getRGB(image.getWidth() - 1, image.getHeight() - 1);
        int n = 0;
        for (int x = Math.max(0, r.x); x < Math.min(image.getWidth(), r.x + r.width); x++) {
            for (int y = Math.max(0, r.y); y < Math.min(image.getHeight(), r.y + r.height); y++) {
                n += image.getRGB(x, y) != bg ? 1 : 0;
            }
        }
        return n;
    }

    static Point sign(AtTreeNode node) {
        Rectangle r = box(node);
        // The search reaches 20 pixels beyond the box to the right and below, so a sign drawn just
        // outside the box is found too. The first hit is returned, by column then row, and null
        // when there is none.
        for (int x = r.x; x < r.x + r.width + 20; x++) {
            for (int y = r.y; y < r.y + r.height + 20; y++) {
                if (node.getNodeObject().isClickedOnExpandCollapse(new Point(x, y))) {
                    return new Point(x, y);
                }
            }
        }
        return null;
    }

    static void leftClick(Component c, Point p) {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            // Press, release and click, each with the button-1 modifier, are dispatched on the
            // caller's thread.
            c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_MASK, p.x, p.y, 1, false,
                    MouseEvent.BUTTON1));
        }
    }

    @Test
    public void treeIsLaidOutTopDownWithChildrenBelowTheirParent() {
        AtTreeNode root = tree(node("r1"));
        AtTreeNode left = (AtTreeNode) root.getChildAt(0);
        AtTreeNode right = (AtTreeNode) root.getChildAt(1);
        AtTreeNode leaf = (AtTreeNode) left.getChildAt(0);
        AtPureTreeGraph graph = new AtPureTreeGraph(new AtTreeGraphModel(root));

        // Vertical layout: children sit below their parent, siblings share a row, and right lies
        // to the right of left.
        assertTrue(box(left).y >= box(root).y + box(root).height);
        assertEquals(box(left).y, box(right).y);
        assertTrue(box(right).x >= box(left).x + box(left).width);
        assertTrue(box(leaf).y >= box(left).y + box(left).height);
        // an arrowed link runs from the root down to each child
        BufferedImage image = paint(graph);
        // The band spans the root's width, from its bottom edge to the top of the children's row.
        Rectangle between = new Rectangle(box(root).x, box(root).y + box(root).height,
                box(root).width, box(left).y - box(root).y - box(root).height);
        assertTrue(ink(image, between) > 0);

        // the pane reaches past the widest node and the tallest, wherever they stand
        AtTreeNode wideLeaf = node("a leaf whose name is long enough to reach beyond its neighbours");
        // A 10 by 120 icon makes this leaf much taller than a text-only node.
        AtTreeNode tallLeaf = new AtTreeNode(new AtTreeNodeObject("T", "t", null,
                new ImageIcon(new BufferedImage(10, 120, BufferedImage.TYPE_INT_RGB)), true, 1, true, true));
        AtTreeNode a = node("A");
        AtTreeNode b = node("B");
        AtTreeNode wideRoot = node("Root");
        wideRoot.add(a);
        wideRoot.add(b);
        a.add(wideLeaf);
        b.add(tallLeaf);
        Dimension size = new AtPureTreeGraph(new AtTreeGraphModel(wideRoot)).getPreferredSize();
        // The preferred size must reach the far edges of the widest and the tallest node.
        assertTrue(size.width >= box(wideLeaf).x + box(wideLeaf).width);
        assertTrue(size.height >= box(tallLeaf).y + box(tallLeaf).height);
    }

    @Test
    public void collapsedSubtreeTakesNoRoom() {
        AtTreeNode hiddenParent = node("hidden", false);
        for (int i = 0; i < 6; i++) {
            hiddenParent.add(node("h" + i));
        }
        AtTreeNode withHidden = node("root");
        withHidden.add(hiddenParent);
        withHidden.add(node("shown"));
        ((AtTreeNode) withHidden.getChildAt(1)).add(node("grandchild"));
        AtTreeNode withoutHidden = node("root");
        // The same shape, except that the collapsed node has no children at all.
        withoutHidden.add(node("hidden", false));
        withoutHidden.add(node("shown"));
        ((AtTreeNode) withoutHidden.getChildAt(1)).add(node("grandchild"));

        AtPureTreeGraph a = new AtPureTreeGraph(new AtTreeGraphModel(withHidden));
        AtPureTreeGraph b = new AtPureTreeGraph(new AtTreeGraphModel(withoutHidden));
        // Equal sizes and an identical grandchild box show that collapsed children take no space
        // and shift nothing.
        assertEquals(b.getPreferredSize(), a.getPreferredSize());
        assertEquals(box((AtTreeNode) withoutHidden.getChildAt(1).getChildAt(0)),
                box((AtTreeNode) withHidden.getChildAt(1).getChildAt(0)));
    }

    static class Recorder implements AtTreeNodeExpansionListener {
        final List<Integer> types = new ArrayList<>();
        boolean veto;

        public void nodeWillExpand(AtTreeNodeExpansionEvent evt) throws ExpandVetoException {
            types.add(evt.getType());
            if (veto) {
                throw new ExpandVetoException(null);
            }
        }

        public void nodeExpanded(AtTreeNodeExpansionEvent evt) {
            types.add(evt.getType());
        }

        public void nodeWillCollapse(AtTreeNodeExpansionEvent evt) throws ExpandVetoException {
            types.add(evt.getType());
            if (veto) {
                throw new ExpandVetoException(null);
            }
        }

        public void nodeCollapsed(AtTreeNodeExpansionEvent evt) {
            types.add(evt.getType());
        }

        /**
         * Returns null; none of the assertions here depend on it.
         */
        public AtTreeNode getNodeAtTreeSign(Point pt) {
            return null;
        }
    }

    @Test
    public void signClickTogglesAndListenersAreToldAndMayVeto() {
        AtTreeNode r1 = node("r1");
        r1.add(node("r1a"));
        AtTreeNode root = tree(r1);
        AtTreeNode left = (AtTreeNode) root.getChildAt(0);
        AtTreeNode right = (AtTreeNode) root.getChildAt(1);
        AtPureTreeGraph graph = new AtPureTreeGraph(new AtTreeGraphModel(root));
        Recorder recorder = new Recorder();
        graph.addExpandCollapseListener(recorder);
        // Painting places the signs, so sign() can find them.
        paint(graph);
        Point sign = sign(left);
        assertNotNull(sign);

        // left starts expanded, so the first click collapses it.
        leftClick(graph, sign);
        assertFalse(left.getNodeObject().isExpanded());
        paint(graph);
        leftClick(graph, sign(left));
        assertTrue(left.getNodeObject().isExpanded());
        // Values come from getType in the order willCollapse, collapsed, willExpand, expanded, so
        // 3 and 4 belong to collapse and 1 and 2 to expansion.
        assertEquals(List.of(3, 4, 1, 2), recorder.types);

        recorder.veto = true;
        paint(graph);
        // Under veto only willCollapse (3) is told, and left stays expanded.
        leftClick(graph, sign(left));
        assertTrue(left.getNodeObject().isExpanded());
        assertEquals(List.of(3, 4, 1, 2, 3), recorder.types);

        // a sign no longer drawn, under a collapsed parent or of a hidden node, is no target
        recorder.veto = false;
        // r1's sign is located while it is still drawn, to be clicked after r1 is no longer shown.
        Point undrawn = sign(r1);
        leftClick(graph, sign(right));
        paint(graph);
        leftClick(graph, undrawn);
        paint(graph);
        leftClick(graph, sign(right));
        graph.setObjectVisible(r1, false);
        paint(graph);
        leftClick(graph, undrawn);
        assertTrue(r1.getNodeObject().isExpanded());
        // Trace after the veto: collapsing right adds 3,4; the click on r1's undrawn sign adds
        // nothing; expanding right adds 1,2; the click on the hidden r1 adds nothing, and r1 stays
        // expanded.
        assertEquals(List.of(3, 4, 1, 2, 3, 3, 4, 1, 2), recorder.types);
    }

    @Test
    public void horizontalTreeRunsLeftToRightAndSwitchesBack() {
        AtTreeNode root = tree(node("r1"));
        AtTreeNode left = (AtTreeNode) root.getChildAt(0);
        AtTreeNode right = (AtTreeNode) root.getChildAt(1);
        AtPureTreeGraph graph = new AtPureTreeGraph(new AtTreeGraphModel(root),
                BaseTreeGraphView.CHART_HORIZONTAL, 20, 50);
        assertTrue(box(left).x >= box(root).x + box(root).width + 50);
        assertEquals(box(left).x, box(right).x);
        assertTrue(box(right).y >= box(left).y + box(left).height + 20);
        Dimension size = graph.getPreferredSize();
        assertTrue(size.width > size.height);
        // the link leaves the root's right side at its middle and reaches the child's left side
        Rectangle r = root.getNodeObject().getObjectBounds();
        BufferedImage image = paint(graph);
        // A 3 by 7 strip just right of the root at mid height has ink, while a strip under the
        // root has none: the link leaves sideways.
        assertTrue(ink(image, new Rectangle(r.x + r.width + 2, r.y + r.height / 2 - 3, 3, 7)) > 0);
        assertEquals(0, ink(image, new Rectangle(r.x + r.width / 2 - 1, r.y + r.height + 3, 3, 10)));

        graph.setTreeOrientation(BaseTreeGraphView.CHART_VERTICAL);
        // After the orientation changes, refreshUI lays the nodes out again.
        graph.refreshUI();
        assertTrue(box(left).y >= box(root).y + box(root).height);
        assertEquals(box(left).y, box(right).y);
    }

    @Test
    public void findSelectHideAndScrollInATreeView() {
        AtTreeNode root = tree(node("r1"), node("r2"), node("r3"), node("r4"));
        AtTreeNode last = (AtTreeNode) root.getChildAt(1).getChildAt(3);
        AtPureTreeGraph graph = new AtPureTreeGraph(new AtTreeGraphModel(root));
        JScrollPane scroll = new JScrollPane(graph);
        // A 120 by 120 viewport leaves the last node out of view.
        scroll.setPreferredSize(new Dimension(120, 120));
        JFrame frame = new JFrame();
        frame.getContentPane().add(scroll);
        frame.pack();
        frame.setVisible(true);
        AtJGraphTest.flush();
        try {
            AtJGraphTest.onEdt(() -> {
                graph.refreshUI();
                assertArrayEquals(new AtTreeNode[] {last}, graph.findByName("r4"));
                // Worked count: root, right, r1, r2, r3 and r4 contain "r", but left and leaf do
                // not, giving six.
                assertEquals(4, graph.findByNameSubstring("r").length - 2);
                assertArrayEquals(new AtTreeNode[] {last}, graph.finfByDisplayName("r4"));
                // Only leaf contains "lea"; left does not.
                assertEquals(1, graph.findByDisplayNameSubstring("lea").length);
                Rectangle b = box(last);
                assertArrayEquals(new AtTreeNode[] {last},
                        graph.findObjectsAt(new Point(b.x + b.width / 2, b.y + b.height / 2)));

                graph.setObjectSelected(last, true);
                assertArrayEquals(new AtTreeNode[] {last}, graph.getSelectedObjects());
                graph.setObjectsSelected(new AtTreeNode[] {last}, false);
                assertEquals(0, graph.getSelectedObjects().length);

                // Making the path from root to last visible hides the nodes off that path, such as
                // left.
                graph.setPathVisible(new AtTreeNode[] {root, last}, true, true);
                assertFalse(((AtTreeNode) root.getChildAt(0)).getNodeObject().isVisible());
                assertTrue(last.getNodeObject().isVisible());
                // The no-argument form shows every node again.
                graph.setAllObjectsVisible();
                assertTrue(((AtTreeNode) root.getChildAt(0)).getNodeObject().isVisible());

                assertFalse(scroll.getViewport().getViewRect().contains(box(last)));
                graph.scrollObjectToVisible(last);
                assertTrue(scroll.getViewport().getViewRect().contains(box(last)));
            });
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void crossRefTreeDrawsOnlyTheCallersLinksBetweenVisibleNodes() {
        AtTreeNode root = tree(node("r1"));
        AtTreeNode left = (AtTreeNode) root.getChildAt(0);
        AtTreeNode right = (AtTreeNode) root.getChildAt(1);
        AtTreeNode leaf = (AtTreeNode) left.getChildAt(0);
        AtTreeNode r1 = (AtTreeNode) right.getChildAt(0);
        AtCrossRefTreeGraph graph = new AtCrossRefTreeGraph(new AtTreeGraphModel(root));
        AtLinkObject cross = new AtLinkObject(leaf.getNodeObject(), r1.getNodeObject());
        cross.setForeground(Color.red);
        // The raw Vector is the form in which setLinks takes the caller's links.
        Vector links = new Vector();
        links.add(cross);
        graph.setLinks(links);
        graph.refreshUI();

        BufferedImage image = paint(graph);
        Rectangle between = new Rectangle(box(root).x, box(root).y + box(root).height,
                box(root).width, box(left).y - box(root).y - box(root).height);
        // The band under the root is blank: no parent-child links are drawn, only the caller's.
        assertEquals(0, ink(image, between));
        Rectangle a = box(leaf);
        Rectangle b = box(r1);
        // leaf and r1 are both grandchildren of the root, so they share a row; the midpoint of
        // their centres lies on the red link within leaf's row band.
        int midX = (a.x + a.width / 2 + b.x + b.width / 2) / 2;
        assertTrue(ink(image, new Rectangle(midX - 2, a.y, 5, a.height)) > 0);

        ((AtTreeNodeObject) left.getNodeObject()).setExpanded(false);
        graph.refreshUI();
        image = paint(graph);
        assertFalse(leaf.getNodeObject().isVisible());
        // Collapsing left hides leaf, and the link to it is no longer drawn.
        assertEquals(0, ink(image, new Rectangle(midX - 2, a.y, 5, a.height)));
    }
}
