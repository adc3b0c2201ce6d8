package com.selnorio.graphic.gui.model;

import java.io.Serializable;

/**
 * Graph model whose root is a tree node.
 */
public class AtTreeGraphModel extends AtJTreeGraphModel implements Serializable {

    /**
     * The root tree node becomes the root of the parent graph model unchanged.
     */
    public AtTreeGraphModel(AtTreeNode root) {
        super (root);
    }
}
