/*
 * Drives an AtJGraph shown in a real frame and checks painting, selection, expansion, hiding,
 * searching, scrolling, tooltips, the thumbnail, the popup and model events. The frame holds a 200
 * by 200 scroll pane over a 600 by 600 chart. setUp builds a model of two nodes joined by a link
 * and shows it. Each test then sends mouse events through mouse and click, and judges the output
 * either by painting the chart into an image (paint, inkIn) or by capturing the screen (screen).
 * Calls that touch the shown chart go through onEdt so they run on the event thread, and tearDown
 * disposes every window, including any that a test opened itself.
 */
package com.selnorio.graphic.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selnorio.graphic.gui.model.AtChartModelListener;
import com.selnorio.graphic.gui.model.AtChartObject;
import com.selnorio.graphic.gui.model.AtChartObjectEvent;
import com.selnorio.graphic.gui.model.AtExpandableNodeObject;
import com.selnorio.graphic.gui.model.AtJGraphModel;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeCollapseEvent;
import com.selnorio.graphic.gui.model.AtNodeCollapseListener;
import com.selnorio.graphic.gui.model.AtNodeExpansionEvent;
import com.selnorio.graphic.gui.model.AtNodeExpansionListener;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.util.AtThumbnailView;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.ExpandVetoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AtJGraphTest {
    AtJGraphModel model;
    AtNodeObject a;
    AtNodeObject b;
    AtLinkObject link;
    AtJGraph graph;
    JScrollPane scroll;

    @Before
    public void setUp() {
        model = new AtJGraphModel();
        a = new AtNodeObject("A", "a", "first", null);
        b = new AtNodeObject("B", "b", "second", null);
        // a starts inside the 200 by 200 viewport, while b at (220,220) starts beyond it, which
        // the scrolling test relies on.
        a.setLocation(20, 20);
        b.setLocation(220, 220);
        model.addObject(a);
        model.addObject(b);
        link = new AtLinkObject(a, b);
        model.addObject(link);
        graph = new AtJGraph(model);
        // The preferred size is larger than the scroll pane, so the chart can scroll in both
        // directions.
        graph.setPreferredSize(new Dimension(600, 600));
        scroll = new JScrollPane(graph);
        scroll.setPreferredSize(new Dimension(200, 200));
        frame = new JFrame();
        frame.getContentPane().add(scroll);
        frame.pack();
        frame.setVisible(true);
        // Layout and the first painting must finish before any test measures bounds or pixels.
        flush();
    }

    /** Lets the event thread finish the layout and painting that showing the frame queued. */
    static void flush() {
        // Each empty task waits for every event queued before it; the second round also covers
        // work that the first round's events queued in turn.
        onEdt(() -> { });
        onEdt(() -> { });
    }

    /** Runs r on the event thread and waits, as a Swing caller must with a shown chart. */
    static void onEdt(Runnable r) {
        // invokeAndWait throws an Error when called on the event thread itself, so code already
        // there runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            // Assertion failures inside r arrive as the cause of the wrapper; rethrowing Errors
            // unwrapped lets JUnit report the original assertion, while other causes are wrapped
            // unchecked.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    JFrame frame;

    @After
    public void tearDown() {
        onEdt(() -> {
            // Every window is disposed, not just frame, so the thumbnail's own window and any
            // other window a test opens are closed as well.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    static void mouse(Component c, int id, Point p, int button, int modifiers) {
        // The event carries the current time and a click count of 1, and is not flagged as a popup
        // trigger; it is dispatched synchronously on the event thread, so handlers have finished
        // when mouse returns.
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x,
                p.y, 1, false, button)));
    }

    static void click(Component c, Point p, int button, int modifiers) {
        // Press, release and click are sent in the order a real click produces them, since the
        // chart may act on any one of them.
        mouse(c, MouseEvent.MOUSE_PRESSED, p, button, modifiers);
        mouse(c, MouseEvent.MOUSE_RELEASED, p, button, modifiers);
        mouse(c, MouseEvent.MOUSE_CLICKED, p, button, modifiers);
    }

    /** What the screen shows of the chart's visible part, from the part's corner. */
    static BufferedImage screen(JComponent c) throws AWTException {
        // Queued repaints must reach the screen before the capture, hence the flush and then
        // waitForIdle.
        flush();
        Robot robot = new Robot();
        robot.waitForIdle();
        Rectangle r = c.getVisibleRect();
        Point at = c.getLocationOnScreen();
        // The visible rectangle in chart coordinates, shifted by the chart's screen location,
        // gives the screen area. The image's (0,0) is therefore the visible part's corner, and it
        // matches chart coordinates only while the viewport is at the origin.
        r.translate(at.x, at.y);
        return robot.createScreenCapture(r);
    }

    static Point centre(AtChartObject o) {
        Rectangle r = o.getBounds();
        // Integer halves, so bounds (20,20,61,31) give (50,35).
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    static BufferedImage paint(java.awt.Component c) {
        // Uses the component's current size, so it must already be laid out; a zero width or
        // height makes the BufferedImage constructor throw.
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }

    static int inkIn(BufferedImage image, Rectangle r) {
        int ink = 0;
        // The bottom-right pixel is taken as background, so that corner must stay empty; every
        // pixel in r that differs from it counts as ink.
        Color bg = new Color(image.getRGB(image.getWidth() - 1, image.getHeight() - 1));
        // Both loops are clamped to the image, so r may reach past its edges; a rectangle wholly
        // outside counts 0.
        for (int x = Math.max(0, r.x); x < Math.min(image.getWidth(), r.x + r.width); x++) {
            for (int y = Math.max(0, r.y); y < Math.min(image.getHeight(), r.y + r.height); y++) {
                if (image.getRGB(x, y) != bg.getRGB()) {
                    ink++;
                }
            }
        }
        return ink;
    }

    @Test
    public void nodesAndLinksArePaintedAndRemovedNodeIsGone() {
        BufferedImage image = paint(graph);
        Rectangle boxA = a.getBounds();
        Rectangle boxB = b.getBounds();
        assertTrue(inkIn(image, boxA) > 0);
        assertTrue(inkIn(image, boxB) > 0);
        // the link runs between the two boxes
        int mx = (boxA.x + boxA.width / 2 + boxB.x + boxB.width / 2) / 2;
        int my = (boxA.y + boxA.height / 2 + boxB.y + boxB.height / 2) / 2;
        assertTrue(inkIn(paint(graph), new Rectangle(mx - 4, my - 4, 9, 9)) > 0);

        // After both removals only a is left. b's former box must then show no ink at all,
        // including any part of the link that crossed it.
        model.removeObject(link);
        model.removeObject(b);
        assertEquals(1, model.getNodeCount());
        assertEquals(0, inkIn(paint(graph), boxB));
        assertTrue(inkIn(paint(graph), boxA) > 0);
        assertFalse(model.isExists(b));

        // moving or resizing a node by either form marks it modified
        a.setModified(false);
        a.setLocation(new Point(30, 30));
        assertTrue(a.isModified());
        a.setModified(false);
        a.setSize(80, 40);
        assertTrue(a.isModified());
    }

    @Test
    public void clickSelectsAndCtrlClickTogglesInMultipleMode() throws Exception {
        click(graph, centre(a), MouseEvent.BUTTON1, 0);
        assertArrayEquals(new AtChartObject[] {a}, graph.getSelectedObjects());
        click(graph, centre(b), MouseEvent.BUTTON1, 0);
        assertArrayEquals(new AtChartObject[] {b}, graph.getSelectedObjects());

        // Before this call a plain click replaced the selection with the one clicked object; mode
        // 2 is the mode in which ctrl-click adds and removes.
        graph.getSelectionModel().setSelectionMode(2);
        click(graph, centre(a), MouseEvent.BUTTON1, InputEvent.CTRL_DOWN_MASK);
        // Ctrl-click on a adds it to the b already selected.
        assertEquals(2, graph.getSelectedObjects().length);
        click(graph, centre(b), MouseEvent.BUTTON1, InputEvent.CTRL_DOWN_MASK);
        // Ctrl-click on the already selected b removes it, leaving a.
        assertArrayEquals(new AtChartObject[] {a}, graph.getSelectedObjects());

        // a's selection frame, inside its bounds and outside its box, leaves the screen
        Point frameOfA = new Point(a.getBounds().x + 2, a.getBounds().y + 2);
        BufferedImage shown = screen(graph);
        // The viewport is still at the origin from setUp, so the captured pixel at frameOfA is
        // that chart point, and pixel (0,0) serves as background.
        assertTrue(shown.getRGB(frameOfA.x, frameOfA.y) != shown.getRGB(0, 0));
        onEdt(() -> graph.clearSelection());
        assertEquals(0, graph.getSelectedObjects().length);
        shown = screen(graph);
        assertEquals(shown.getRGB(0, 0), shown.getRGB(frameOfA.x, frameOfA.y));
        // One call selects both objects at once.
        onEdt(() -> graph.setObjectsSelected(new AtChartObject[] {a, b}, true));
        assertEquals(2, graph.getSelectedObjects().length);
    }

    /** An expandable node with one child in the model, painted once so that its sign has a place. */
    AtExpandableNodeObject addExpandable() {
        AtExpandableNodeObject parent = new AtExpandableNodeObject("P", "p", null, null);
        parent.addChild(new AtExpandableNodeObject("C", "c", null, null));
        parent.setLocation(300, 20);
        model.addObject(parent);
        // Painting gives the sign its place; before that, sign() would find nothing.
        paint(graph);
        return parent;
    }

    static Point sign(AtExpandableNodeObject node) {
        Rectangle r = node.getBounds();
        // Scans every pixel of the bounds, column by column, and returns the first hit (the
        // leftmost column, then the topmost row); the result is null when no point answers as the
        // sign.
        for (int x = r.x; x < r.x + r.width; x++) {
            for (int y = r.y; y < r.y + r.height; y++) {
                if (node.isClickedOnTreeSign(new Point(x, y))) {
                    return new Point(x, y);
                }
            }
        }
        return null;
    }

    /**
     * Records each callback as text, in order. With veto set, both will-callbacks throw
     * ExpandVetoException, which the chart must honour by leaving the node as it was.
     */
    static class Recorder implements AtNodeExpansionListener, AtNodeCollapseListener {
        final List<String> events = new ArrayList<>();
        boolean veto;

        public void nodeWillExpand(AtNodeExpansionEvent e) throws ExpandVetoException {
            events.add("willExpand " + e.getExpansionNode().getName());
            if (veto) {
                throw new ExpandVetoException(null);
            }
        }

        public void nodeExpanded(AtNodeExpansionEvent e) {
            events.add("expanded " + e.getExpansionNode().getName());
        }

        public void nodeWillCollapse(AtNodeCollapseEvent e) throws ExpandVetoException {
            events.add("willCollapse " + e.getCollapseNode().getName());
            if (veto) {
                throw new ExpandVetoException(null);
            }
        }

        public void nodeCollapsed(AtNodeCollapseEvent e) {
            events.add("collapsed " + e.getCollapseNode().getName());
        }
    }

    @Test
    public void expansionByCallAndSignTellsListeners() {
        AtExpandableNodeObject parent = addExpandable();
        Recorder recorder = new Recorder();
        graph.addNodeExpansionListener(recorder);
        graph.addNodeCollapseListener(recorder);

        assertFalse(parent.isExpanded());
        Point sign = sign(parent);
        assertNotNull(sign);
        click(graph, sign, MouseEvent.BUTTON1, 0);
        assertTrue(parent.isExpanded());
        parent.toggleExpansion();
        assertFalse(parent.isExpanded());
        // Clicking the sign expands (willExpand, expanded) and toggleExpansion collapses
        // (willCollapse, collapsed), each pair told in that order.
        assertEquals(List.of("willExpand p", "expanded p", "willCollapse p", "collapsed p"),
                recorder.events);

        // a nested expansion by its sign makes the parent grow around the child
        AtExpandableNodeObject child = parent.getChildAt(0);
        child.addChild(new AtExpandableNodeObject("G", "g", null, null));
        // The child's sign is drawn only while its parent is expanded.
        onEdt(() -> parent.setExpanded(true));
        paint(graph);
        Point childSign = sign(child);
        click(graph, childSign, MouseEvent.BUTTON1, 0);
        assertTrue(child.isExpanded());
        assertTrue(parent.getBounds().contains(child.getBounds()));

        // signs no longer drawn, of a collapsed node's child or of a hidden node, are no target
        paint(graph);
        // Taken while the child is still drawn, so the same spot can be clicked after it
        // disappears.
        Point lastChildSign = sign(child);
        onEdt(() -> parent.setExpanded(false));
        paint(graph);
        recorder.events.clear();
        click(graph, lastChildSign, MouseEvent.BUTTON1, 0);
        onEdt(() -> graph.setObjectVisible(parent, false));
        paint(graph);
        click(graph, sign, MouseEvent.BUTTON1, 0);
        // Neither the click on the collapsed child's old sign nor the click on the hidden parent's
        // sign produced any event.
        assertEquals(List.of(), recorder.events);
    }

    @Test
    public void vetoKeepsNodeAsItWas() {
        AtExpandableNodeObject parent = addExpandable();
        Recorder recorder = new Recorder();
        recorder.veto = true;
        graph.addNodeExpansionListener(recorder);
        parent.setExpanded(true);
        // Only willExpand was told: the veto stopped both the state change and the expanded
        // callback.
        assertFalse(parent.isExpanded());
        assertEquals(List.of("willExpand p"), recorder.events);
    }

    @Test
    public void collapseWorksWithoutLayout() {
        AtExpandableNodeObject parent = addExpandable();
        parent.setExpanded(true);
        // With the layout removed, the collapse must still take effect.
        graph.setChartLayout(null);
        parent.setExpanded(false);
        assertFalse(parent.isExpanded());
    }

    @Test
    public void childSetByIndexTellsListeners() {
        AtExpandableNodeObject parent = addExpandable();
        AtExpandableNodeObject child = new AtExpandableNodeObject("N", "n", null, null);
        // The listener is added after the replacement and still hears the new child, so a child
        // set by index is wired to the graph's listeners.
        parent.setChildAt(child, 0);
        Recorder recorder = new Recorder();
        graph.addNodeExpansionListener(recorder);
        child.setExpanded(true);
        assertEquals(List.of("willExpand n", "expanded n"), recorder.events);
    }

    @Test
    public void findsObjectsByPlaceAndName() {
        assertArrayEquals(new AtChartObject[] {a}, graph.findObjectsAt(centre(a)));
        assertArrayEquals(new AtChartObject[] {b}, graph.findByName("b"));
        // The empty substring matches every named object; exactly three matches are required.
        assertEquals(2, graph.findByNameSubstring("").length - 1);
        assertArrayEquals(new AtChartObject[] {a}, graph.finfByDisplayName("A"));
        assertArrayEquals(new AtChartObject[] {b}, graph.findByDisplayNameSubstring("B"));
        // A name with no match gives an empty array, not null.
        assertEquals(0, graph.findByName("none").length);
    }

    @Test
    public void hiddenObjectsAreNotPainted() throws Exception {
        graph.setObjectVisible(b, false);
        // Checked first by painting directly, then on the screen, where repaint has to follow the
        // change.
        assertEquals(0, inkIn(paint(graph), b.getBounds()));
        graph.setAllObjectsVisible(true);
        assertTrue(inkIn(paint(graph), b.getBounds()) > 0);
        // the screen follows too
        onEdt(() -> graph.setAllObjectsVisible(false));
        assertEquals(0, inkIn(screen(graph), a.getBounds()));
        onEdt(() -> graph.setAllObjectsVisible(true));
        assertTrue(inkIn(screen(graph), a.getBounds()) > 0);
        // Making the path of a alone visible leaves a shown and hides b and the link.
        graph.setPathVisible(new AtChartObject[] {a}, true, true);
        assertFalse(b.isVisible());
        assertFalse(link.isVisible());
        assertTrue(a.isVisible());
    }

    @Test
    public void scrollObjectToVisibleAndBackgroundDragMoveTheViewport() {
        // the hand moves on the screen in steps, and each event's chart point is taken from
        // where the scrolled chart stands then; the first drag event only records a point
        onEdt(() -> {
            // Worked example: steps 0 to 4 move the hand by (20,15) each. Step 0 presses and step
            // 1 only records a point, so steps 2 to 4 move the view by (60,45) in total, opposite
            // to the hand: (300,300) becomes (240,255).
            scroll.getViewport().setViewPosition(new Point(300, 300));
            Point hand = graph.getLocationOnScreen();
            hand.translate(320, 320);
            for (int step = 0; step <= 4; step++) {
                Point at = graph.getLocationOnScreen();
                int x = hand.x + 20 * step;
                int y = hand.y + 15 * step;
                // Chart coordinates are recomputed from the graph's current screen location
                // because the chart shifts after every drag step; the screen coordinates are
                // passed too.
                graph.dispatchEvent(new MouseEvent(graph, step == 0 ? MouseEvent.MOUSE_PRESSED
                        : MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x - at.x, y - at.y,
                        x, y, 1, false, MouseEvent.BUTTON1));
            }
            mouse(graph, MouseEvent.MOUSE_RELEASED, new Point(0, 0), MouseEvent.BUTTON1, 0);
        });
        assertEquals(new Point(240, 255), scroll.getViewport().getViewPosition());

        // After the drag the view starts at x 240, left of b's x of 220 plus nothing, so b is not
        // wholly in view until it is scrolled to.
        assertFalse(scroll.getViewport().getViewRect().contains(b.getBounds()));
        graph.scrollObjectToVisible(b);
        assertTrue(scroll.getViewport().getViewRect().contains(b.getBounds()));
        // Scrolling back to a works from any position.
        graph.scrollObjectToVisible(a);
        assertTrue(scroll.getViewport().getViewRect().contains(a.getBounds()));
    }

    @Test
    public void hoveringShowsTheObjectsTooltip() {
        a.setToolTipText("first node");
        mouse(graph, MouseEvent.MOUSE_MOVED, centre(a), 0, 0);
        assertEquals("first node", graph.getToolTipText());
        // (150,5) lies above a, which starts at y 20, and far from b, so it is on no object and
        // gives no tooltip.
        mouse(graph, MouseEvent.MOUSE_MOVED, new Point(150, 5), 0, 0);
        assertEquals(null, graph.getToolTipText());
    }

    @Test
    public void thumbnailShowsTheWholeChartAndScrollsIt() throws Exception {
        AtThumbnailView thumb = graph.getThumbnailView();
        Rectangle r = b.getBounds();
        // The thumbnail is expected at a quarter of the chart's scale (600 into 150); the +1
        // allows for rounding.
        Rectangle quarterOfB = new Rectangle(r.x / 4, r.y / 4, r.width / 4 + 1, r.height / 4 + 1);
        // shown later in a window of its own, it draws the chart as it appears
        onEdt(() -> {
            JFrame window = new JFrame();
            window.getContentPane().add(thumb);
            window.pack();
            window.setVisible(true);
        });
        // b lies outside the visible part of the chart, at a quarter of its size
        assertTrue(inkIn(screen(thumb), quarterOfB) > 0);
        assertEquals(new Dimension(150, 150), thumb.getSize());

        onEdt(() -> {
            BufferedImage image = thumb.getThumbnailImage();
            thumb.paint(image.createGraphics());
            mouse(thumb, MouseEvent.MOUSE_MOVED, new Point(100, 100), 0, 0);
            thumb.paint(image.createGraphics());
            mouse(thumb, MouseEvent.MOUSE_MOVED, new Point(100, 100), 0, 0);
            // With automatic scrolling on, moving the mouse over the thumbnail moves the viewport
            // away from the origin.
            assertTrue(scroll.getViewport().getViewPosition().x > 0);

            thumb.setAutomaticScrolling(false);
            assertFalse(thumb.isAutoScrollEnabled());
            scroll.getViewport().setViewPosition(new Point(0, 0));
            mouse(thumb, MouseEvent.MOUSE_MOVED, new Point(120, 120), 0, 0);
            // Once scrolling is turned off, the same kind of move leaves the view where it was
            // reset.
            assertEquals(new Point(0, 0), scroll.getViewport().getViewPosition());
        });
    }

    @Test
    public void rightClickShowsTheCallersPopupItems() {
        JMenuItem item = new JMenuItem("Details");
        graph.getPopup().add(item);
        // (150,5) is empty chart space; a right click there must open the popup with the caller's
        // item on it.
        click(graph, new Point(150, 5), MouseEvent.BUTTON3, 0);
        assertTrue(graph.getPopup().isVisible());
        assertTrue(item.isShowing());
        // The popup is hidden so that it does not outlive the test.
        graph.getPopup().setVisible(false);
    }

    @Test
    public void modelListenersHearEditsAndChartFollowsANewModel() {
        List<Integer> kinds = new ArrayList<>();
        // Records the change type of every callback, whatever its kind; objectExpansion returns
        // false.
        model.addModelListener(new AtChartModelListener() {
            public void objectModified(AtChartObjectEvent e) {
                kinds.add(e.getChangeType());
            }

            public void objectAdded(AtChartObjectEvent e) {
                kinds.add(e.getChangeType());
            }

            public void objectRemoved(AtChartObjectEvent e) {
                kinds.add(e.getChangeType());
            }

            public boolean objectExpansion(AtChartObjectEvent e) {
                kinds.add(e.getChangeType());
                return false;
            }
        });
        AtExpandableNodeObject parent = addExpandable();
        model.setNodeAt(new AtNodeObject("D", "d", null, null), 0);
        parent.setExpanded(true);
        model.removeAllNodes();
        // The exact sequence, by raw change type, follows the order of the calls: the add in
        // addExpandable, setNodeAt, the expansion and removeAllNodes.
        assertEquals(List.of(1, 3, 4, 6, 2, 2, 2), kinds);

        AtThumbnailView thumb = graph.getThumbnailView();
        onEdt(() -> {
            // The thumbnail is not shown in this test, so it is sized by hand: 150 for a 600 chart
            // puts c at (400,400) near (100,100) in the image.
            thumb.setSize(150, 150);
            AtJGraphModel other = new AtJGraphModel();
            // Objects added to the new model after the switch must appear both in the chart and in
            // its thumbnail.
            graph.setChartModel(other);
            AtNodeObject c = new AtNodeObject("C", "c", null, null);
            c.setLocation(400, 400);
            other.addObject(c);
            assertTrue(inkIn(paint(graph), c.getBounds()) > 0);
            assertTrue(inkIn(thumb.getThumbnailImage(), new Rectangle(100, 100, 10, 10)) > 0);
        });
    }
}
