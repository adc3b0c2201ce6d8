package com.selnorio.graphic.gui.model;

import java.awt.Point;
import java.io.Serializable;

import javax.swing.tree.ExpandVetoException;

/**
 * Interface prototype on how to handle different events
 * during expansion and collapse on a tree node.
 */
public interface AtTreeNodeExpansionListener extends Serializable {

    /**
     * The event function for the tree node that will
     * expand.
     * @param evt tree node expansion event
     */
    public void nodeWillExpand(AtTreeNodeExpansionEvent evt) throws ExpandVetoException;

    /**
     * The event function for the tree node that has expanded.
     * @param evt tree node expansion event
     */
    public void nodeExpanded(AtTreeNodeExpansionEvent evt);

    /**
     * The event function for the tree node that will
     * collapse.
     * @param evt tree node expansion event
     */
    public void nodeWillCollapse(AtTreeNodeExpansionEvent evt) throws ExpandVetoException;

    /**
     * The event function for the tree node that has collapsed.
     * @param evt tree node expansion event
     */
    public void nodeCollapsed(AtTreeNodeExpansionEvent evt);

    /**
     * Returns the tree node whose expansion sign is at the given point.
     * @param pt Point of the mouse relative to the canvas
     */
    public AtTreeNode getNodeAtTreeSign(Point pt);
}
