package com.selnorio.graphic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnorio.graphic.gui.model.AtJGraphModel;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;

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
        a.setLocation(20, 20);
        b.setLocation(220, 220);
        model.addObject(a);
        model.addObject(b);
        link = new AtLinkObject(a, b);
        model.addObject(link);
        graph = new AtJGraph(model);
        graph.setPreferredSize(new java.awt.Dimension(600, 600));
        scroll = new JScrollPane(graph);
        scroll.setSize(200, 200);
        scroll.doLayout();
        scroll.getViewport().doLayout();
    }

    static BufferedImage paint(java.awt.Component c) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }

    static int inkIn(BufferedImage image, Rectangle r) {
        int ink = 0;
        Color bg = new Color(image.getRGB(image.getWidth() - 1, image.getHeight() - 1));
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
        graph.setSize(600, 600);
        BufferedImage image = paint(graph);
        Rectangle boxA = a.getBounds();
        Rectangle boxB = b.getBounds();
        assertTrue(inkIn(image, boxA) > 0);
        assertTrue(inkIn(image, boxB) > 0);
        // the link runs between the two boxes
        int mx = (boxA.x + boxA.width / 2 + boxB.x + boxB.width / 2) / 2;
        int my = (boxA.y + boxA.height / 2 + boxB.y + boxB.height / 2) / 2;
        assertTrue(inkIn(paint(graph), new Rectangle(mx - 4, my - 4, 9, 9)) > 0);

        model.removeObject(link);
        model.removeObject(b);
        assertEquals(1, model.getNodeCount());
        assertEquals(0, inkIn(paint(graph), boxB));
        assertTrue(inkIn(paint(graph), boxA) > 0);
        assertFalse(model.isExists(b));
    }
}
