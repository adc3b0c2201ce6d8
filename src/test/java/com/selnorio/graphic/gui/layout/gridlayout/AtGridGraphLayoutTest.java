/*
 * Tests that AtGridGraphLayout places the cells of an expanded GridGraphNodeData in rows and
 * columns inside the root node, and centres the root across the chart near its top. It also checks
 * that a cell naming several icon files shows them side by side. Both tests build the data, wrap
 * the root in a GraphNodeViewObject and call show, which builds the model and graph and paints
 * once. Positions are only read after that paint. The icon test writes real PNG files into a
 * TemporaryFolder, so icons are loaded from disk, and it checks the painted pixels.
 */
package com.selnorio.graphic.gui.layout.gridlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnorio.graphic.common.data.GraphEdgeData;
import com.selnorio.graphic.common.data.GridGraphNodeData;
import com.selnorio.graphic.gui.AtJGraph;
import com.selnorio.graphic.gui.model.AtExpandableNodeObject;
import com.selnorio.graphic.gui.model.AtJGraphModel;
import com.selnorio.graphic.gui.model.GraphNodeViewObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AtGridGraphLayoutTest {
    /**
     * The rule gives each test a fresh directory that is removed afterwards, so files written by
     * png never carry over from one test to another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Shows the root in an AtJGraph with AtGridGraphLayout, painted into an image of the chart's size. */
    static BufferedImage show(GraphNodeViewObject rootView, int width, int height) {
        AtJGraphModel model = new AtJGraphModel();
        model.addObject(rootView);
        AtJGraph graph = new AtJGraph(model);
        // The root's centre is later compared with half of this width, for example 400 for a width
        // of 800.
        graph.setSize(width, height);
        graph.setChartLayout(new AtGridGraphLayout());
        // A TYPE_INT_RGB image starts all black, so a colour found later must have been painted by
        // the chart.
        BufferedImage shown = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // the cells take their places from their parent when the chart is painted
        graph.paint(shown.getGraphics());
        return shown;
    }

    @Test
    public void gridGraphIsLaidOutRowByRowWithRootCentredAtTop() {
        // The root is a 2x2 grid in which cell (1,0) is never filled, so only three child views
        // are expected.
        GridGraphNodeData root = new GridGraphNodeData(1, "Root", "root", null);
        root.addRows(2);
        root.addColumns(2);
        GridGraphNodeData a = new GridGraphNodeData(2, "A", null);
        GridGraphNodeData b = new GridGraphNodeData(3, "B", null);
        GridGraphNodeData c = new GridGraphNodeData(4, "C", null);
        root.setValueAt(a, 0, 0);
        root.setValueAt(b, 0, 1);
        root.setValueAt(c, 1, 1);
        // A single edge, from A to B, is what gives the root view exactly one link.
        root.addEdge(new GraphEdgeData(10, a, b));
        root.setExpanded(true);

        GraphNodeViewObject rootView = new GraphNodeViewObject(root);
        show(rootView, 800, 600);

        // The children come back in row-major order of the filled cells: A at (0,0), B at (0,1), C
        // at (1,1).
        AtExpandableNodeObject[] cells = rootView.getChilds();
        assertEquals(3, cells.length);
        Rectangle ra = cells[0].getBounds();
        Rectangle rb = cells[1].getBounds();
        Rectangle rc = cells[2].getBounds();
        // Cells in the same row share a top edge, and B starts at or to the right of A's right
        // edge.
        assertEquals(ra.y, rb.y);
        assertTrue(rb.x >= ra.x + ra.width);
        assertTrue(rc.y >= ra.y + ra.height);
        // B and C share column 1, so they share a left edge even though column 0 of C's row is
        // empty.
        assertEquals(rb.x, rc.x);
        Rectangle rr = rootView.getBounds();
        assertTrue(rr.contains(ra) && rr.contains(rc));
        // The root sits 5 pixels below the top, and its centre x lies within 1 pixel of 400, the
        // middle of the 800-wide chart.
        assertEquals(5, rootView.getY());
        assertEquals(400, rootView.getX() + rootView.getWidth() / 2, 1);
        assertEquals(1, rootView.getLinks().length);
    }

    /**
     * Writes a solid-colour PNG of the given size into the temporary folder and returns its path;
     * each name must be new within a test because newFile fails on an existing file.
     */
    String png(String name, int width, int height, Color color) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        File file = folder.newFile(name);
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    @Test
    public void cellIconNamesAreDrawnSideBySideAndMissingFilesGiveNoIcon() throws Exception {
        GridGraphNodeData root = new GridGraphNodeData(1, "Root", "root", null);
        root.addRows(1);
        root.addColumns(2);
        String red = png("red.png", 16, 12, Color.RED);
        String blue = png("blue.png", 10, 20, Color.BLUE);
        // Pair names two files: red is 16x12 and blue is 10x20, so the combined icon should be 26
        // wide (16 + 10) and 20 high (the taller of the two).
        root.setValueAt(new GridGraphNodeData(2, "Pair", new String[] {red, blue}), 0, 0);
        // Solo names only a file that is never written, so its view must end up with no icon.
        root.setValueAt(new GridGraphNodeData(3, "Solo", new String[] {folder.getRoot() + "/none.png"}), 0, 1);
        root.setExpanded(true);

        GraphNodeViewObject rootView = new GraphNodeViewObject(root);
        BufferedImage shown = show(rootView, 600, 400);

        AtExpandableNodeObject pair = rootView.getChilds()[0];
        assertEquals(26, pair.getIcon().getIconWidth());
        assertEquals(20, pair.getIcon().getIconHeight());
        assertNull(rootView.getChilds()[1].getIcon());
        Rectangle cell = pair.getBounds();
        int redX = -1;
        int blueX = -1;
        // The scan runs column by column, so redX and blueX keep the leftmost x at which each
        // colour first shows inside the cell.
        for (int x = cell.x; x < cell.x + cell.width; x++) {
            for (int y = cell.y; y < cell.y + cell.height; y++) {
                // The mask drops the top byte, so only the RGB part is compared.
                int rgb = shown.getRGB(x, y) & 0xFFFFFF;
                if (rgb == 0xFF0000 && redX < 0) {
                    redX = x;
                }
                if (rgb == 0x0000FF && blueX < 0) {
                    blueX = x;
                }
            }
        }
        assertTrue(redX >= 0);
        // Blue starts exactly 16 pixels after red, right after the red image's width with no gap
        // between them.
        assertEquals(redX + 16, blueX);
    }
}
