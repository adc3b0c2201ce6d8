package com.selnorio.graphic.gui.layout.gridlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnorio.graphic.common.data.GraphEdgeData;
import com.selnorio.graphic.common.data.GridGraphNodeData;
import com.selnorio.graphic.gui.AtJGraph;
import com.selnorio.graphic.gui.model.AtExpandableNodeObject;
import com.selnorio.graphic.gui.model.AtJGraphModel;
import com.selnorio.graphic.gui.model.GraphNodeViewObject;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class AtGridGraphLayoutTest {

    @Test
    public void gridGraphIsLaidOutRowByRowWithRootCentredAtTop() {
        GridGraphNodeData root = new GridGraphNodeData(1, "Root", "root", null);
        root.addRows(2);
        root.addColumns(2);
        GridGraphNodeData a = new GridGraphNodeData(2, "A", null);
        GridGraphNodeData b = new GridGraphNodeData(3, "B", null);
        GridGraphNodeData c = new GridGraphNodeData(4, "C", null);
        root.setValueAt(a, 0, 0);
        root.setValueAt(b, 0, 1);
        root.setValueAt(c, 1, 1);
        root.addEdge(new GraphEdgeData(10, a, b));
        root.setExpanded(true);

        GraphNodeViewObject rootView = new GraphNodeViewObject(root);
        AtJGraphModel model = new AtJGraphModel();
        model.addObject(rootView);
        AtJGraph graph = new AtJGraph(model);
        graph.setSize(800, 600);
        graph.setChartLayout(new AtGridGraphLayout());
        // the cells take their places from their parent when the chart is painted
        graph.paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());

        AtExpandableNodeObject[] cells = rootView.getChilds();
        assertEquals(3, cells.length);
        Rectangle ra = cells[0].getBounds();
        Rectangle rb = cells[1].getBounds();
        Rectangle rc = cells[2].getBounds();
        assertEquals(ra.y, rb.y);
        assertTrue(rb.x >= ra.x + ra.width);
        assertTrue(rc.y >= ra.y + ra.height);
        assertEquals(rb.x, rc.x);
        Rectangle rr = rootView.getBounds();
        assertTrue(rr.contains(ra) && rr.contains(rc));
        assertEquals(5, rootView.getY());
        assertEquals(400, rootView.getX() + rootView.getWidth() / 2, 1);
        assertEquals(1, rootView.getLinks().length);
    }
}
