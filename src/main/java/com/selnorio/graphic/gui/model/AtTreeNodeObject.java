package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.gui.model.graph.AtAbstractGraphic;
import com.selnorio.graphic.gui.model.graph.AtTreeNodeGraphic;

import java.awt.Point;

import javax.swing.ImageIcon;

/**
 * Node object of the tree.
 * This node can have a parent and one or more children objects.
 */
public class AtTreeNodeObject extends AtNodeObject {

    /**
     * Builds a tree node object whose expansion state, orientation and icon flag are all held by
     * its AtTreeNodeGraphic.
     */
    public AtTreeNodeObject(String header, String objName, String footer, ImageIcon imgIcon,
            boolean drawBorder, int orientation, boolean isDrawExpansionIcon, boolean expanded) {
        super(header, objName, footer, imgIcon, drawBorder);

        // Create graphic specific to this tree node object.
        graphic = createGraphic();

        // These setters cast and use the graphic, so they must run after createGraphic. The
        // bounding box is resized after them so that it reflects these settings.
        setDrawBorder(drawBorder);
        setOrientation(orientation);
        setDrawExpansionIcon(isDrawExpansionIcon);
        setExpanded(expanded);

         // Call this to resize the bounding box with the icon dimension.
        resizeBoundingBox();
    }

    /**
     * Creates AtAbstractGraphic object specific to the tree node type for this object.
     * @return a new AtAbstractGraphic object
     */
    private AtAbstractGraphic createGraphic() {
        return new AtTreeNodeGraphic(this);
    }

    public boolean isClickedOnExpandCollapse(Point p) {
        // This is the only accessor that checks for a null graphic. With no graphic, no click is
        // reported as hitting the sign.
        if (graphic != null)
            return ((AtTreeNodeGraphic)graphic).isClickedOnExpandCollapse(p);
        else
            return false;
    }

    /**
     * The orientation of the tree.
     * @return orientation of the tree
     */
    public int getOrientation() {
        // The cast requires the graphic to be an AtTreeNodeGraphic, which createGraphic
        // guarantees.
        return ((AtTreeNodeGraphic)graphic).getOrientation();
    }

    /**
     * Sets the tree orientation
     * @param orientation orientation of the tree
     */
    public void setOrientation(int orientation) {
        ((AtTreeNodeGraphic)graphic).setOrientation(orientation);
    }

    /**
     * Returns icon if any when node tree has children
     * @return icon to be used tell the node has children
     */
    public ImageIcon getExpansionIcon(){
        return ((AtTreeNodeGraphic)graphic).getExpansionIcon();
    }

    /**
     * Toggles the expansion flag.
     */
    public void toggleExpansion() {
        // The expansion state is kept only in the graphic. This object has no flag of its own to
        // keep in step.
        AtTreeNodeGraphic treeNodeGraphic = (AtTreeNodeGraphic)graphic;
        treeNodeGraphic.toggleExpansion();
    }

    /**
     * Tells if the tree is already expanded
     * @return true if the tree is already expanded
     */
    public boolean isExpanded() {
        return ((AtTreeNodeGraphic)graphic).isExpanded();
    }

    /**
     * Sets the flag for the tree to be expanded
     * @param expanded true if the tree is expanded
     */
    public void setExpanded(boolean expanded) {
        ((AtTreeNodeGraphic)graphic).setExpanded(expanded);

    }

    public boolean isDrawExpansionIcon() {
        return ((AtTreeNodeGraphic)graphic).isDrawExpansionIcon();
    }

    public void setDrawExpansionIcon(boolean drawExpansionIcon) {
       ((AtTreeNodeGraphic)graphic).setDrawExpansionIcon(drawExpansionIcon);
    }

    /**
     * Set to true by AtTreeNode.add when a child is added beneath this node.
     */
    public boolean hasChildren() {
        return ((AtTreeNodeGraphic)graphic).hasChildren();
    }

    public void setHasChildren(boolean hasChildren) {
        ((AtTreeNodeGraphic)graphic).setHasChildren(hasChildren);
    }
}
