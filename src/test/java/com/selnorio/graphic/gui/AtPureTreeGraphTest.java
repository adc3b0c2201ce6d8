package com.selnorio.graphic.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnorio.graphic.gui.model.AtTreeGraphModel;
import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;

import org.junit.Test;

public class AtPureTreeGraphTest {

    static AtTreeNode node(String name) {
        return new AtTreeNode(new AtTreeNodeObject(name, name, null, null, true, 1, true, true));
    }

    @Test
    public void treeIsLaidOutTopDownWithChildrenBelowTheirParent() {
        AtTreeNode root = node("root");
        AtTreeNode left = node("left");
        AtTreeNode right = node("right");
        AtTreeNode leaf = node("leaf");
        root.add(left);
        root.add(right);
        left.add(leaf);
        new AtPureTreeGraph(new AtTreeGraphModel(root));

        int rootBottom = root.getNodeObject().getY() + root.getNodeObject().getHeight();
        assertTrue(left.getNodeObject().getY() > rootBottom);
        assertEquals(left.getNodeObject().getY(), right.getNodeObject().getY());
        assertTrue(right.getNodeObject().getX() > left.getNodeObject().getX() + left.getNodeObject().getWidth());
        assertTrue(leaf.getNodeObject().getY() > left.getNodeObject().getY() + left.getNodeObject().getHeight());
    }
}
