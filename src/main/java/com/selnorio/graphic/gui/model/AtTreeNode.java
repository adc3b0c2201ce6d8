package com.selnorio.graphic.gui.model;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Node object of the tree.
 */
public class AtTreeNode extends DefaultMutableTreeNode {

    /**
     * Constructor of the tree node
     */
    public AtTreeNode(AtTreeNodeObject userObject) {
        // The second argument allows children. DefaultMutableTreeNode.add throws
        // IllegalStateException on a node that does not allow them.
        super(userObject, true);
    }

    /**
     * Returns true if the receiver is a leaf.
     * @return true if the receiver is a leaf
     */
    public boolean isLeaf() {
        return super.isLeaf();
    }

    /**
     * Tells if data has been modified inside the chart.
     * @return true if data has been modified inside the chart
     */
    public boolean isModified() {
        // The user object must be an AtNodeObject for this cast. A node with no user object
        // reports itself as unmodified.
        AtNodeObject userObject = (AtNodeObject)getUserObject();

        if (userObject != null) {
            return userObject.isModified();
        }
        else {
            return false;
        }
    }

    /**
     * Sets whether the node data has been modified inside the chart
     * @param modified true if the node data has been modified
     */
    public void setModified(boolean modified) {
        AtNodeObject userObject = (AtNodeObject)getUserObject();
        // Unlike isModified, this has no null check, so the node must have a user object.
        userObject.setModified(modified);
    }

    /**
     * Returns the string representation.
     * @return string representation of this node object
     */
    public String toString() {
        AtNodeObject userObject = (AtNodeObject)getUserObject();
        // Display text comes from the user object, so the node needs a non-null AtNodeObject to be
        // printed.
        return userObject.getDisplayName();
    }

    /**
     * Returns the user object node of this tree node
     */
    public AtTreeNodeObject getNodeObject() {
        return (AtTreeNodeObject)this.getUserObject();
    }

    /**
     * Adds a new child tree node to this.
     */
    public void add(MutableTreeNode newChild) {
        // Add the new child node to this
        super.add(newChild);

        // Mark the parent node (this) as having children
        AtTreeNode parent = (AtTreeNode)newChild.getParent();
        
        // After super.add, the child's parent is this node, so the has-children flag is set on
        // this node's object. The flag is only ever set to true here, never cleared.
        if (parent != null) {
            AtTreeNodeObject parentNodeData = parent.getNodeObject();
            parentNodeData.setHasChildren(true);
        }
    }
}
