/*
 * Models a node that can hold child nodes and links and can be expanded or collapsed, keeping a
 * parent reference and two Vectors for children and links. Each structural change is applied both
 * to these lists and to the AtExpandableNodeGraphic created in the constructor, and the
 * index-based methods apply the same index to both, so the two must stay in the same order. New
 * children and links inherit this node's property change listener, and removals clear it.
 * Expansion goes through toggleExpansion, which lets that listener veto a change before it happens
 * and informs the listener afterwards.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.gui.model.graph.AtAbstractGraphic;
import com.selnorio.graphic.gui.model.graph.AtExpandableNodeGraphic;
import com.selnorio.graphic.gui.resource.AtChartResource;
import com.selnorio.graphic.gui.util.AtGraphPropertyConstants;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ImageIcon;

public class AtExpandableNodeObject extends AtNodeObject {
    /**
     * Null for a root node; set by addChild, setChildAt and copyChildsInto, and cleared by clean.
     */
    private AtExpandableNodeObject parent;

    /**
     * Holds only AtExpandableNodeObject entries, since getChildAt casts every element to that
     * type; the same child may appear more than once.
     */
    private Vector childNodes = new Vector();

    /**
     * Holds AtLinkObject entries, which getLinks and removeLink cast back; addLink also accepts
     * null.
     */
    private Vector childLinks = new Vector();

    public AtExpandableNodeObject() {
        // Defaults to no names, no description, no icon and a drawn border.
        this(null, null, null, (ImageIcon) null, true);
    }

    public AtExpandableNodeObject(String displayName, String name,
            String description, ImageIcon icon) {
        this(displayName, name, description, icon, true);
    }

    public AtExpandableNodeObject(String displayName, String name,
            String description, ImageIcon icon, boolean isDrawBorder) {
        super(displayName, name, description, icon);
        // The expandable graphic is created after the superclass constructor runs, and then
        // receives the border flag passed in.
        graphic = createGraphic();
        graphic.setDrawBorder(isDrawBorder);
    }

    private AtAbstractGraphic createGraphic() {
        return new AtExpandableNodeGraphic(this);
    }

    public void setParent(AtExpandableNodeObject parent) {
        this.parent = parent;
    }

    public AtExpandableNodeObject getParent() {
        return parent;
    }

    public boolean isClickedOnTreeSign(Point p) {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        return expandableGraphic.isClickedOnTreeSign(p);
    }

    /**
     * Does nothing when the graphic is already in the requested state; otherwise it goes through
     * toggleExpansion, so the listener may still veto the change. For example, setExpanded(true)
     * toggles once on a collapsed node and returns at once on an expanded one.
     */
    public void setExpanded(boolean expanded) {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        boolean isExpanded = expandableGraphic.isExpanded();
        if (expanded == isExpanded) {
            return;
        }

        toggleExpansion();
    }

    /**
     * Without a listener the graphic toggles silently. With one, the listener first sees
     * WILL_COLLAPSE or WILL_EXPAND based on the current state, and then EXPANDED or COLLAPSED
     * based on the new state, with this node as the source, old value and new value.
     */
    public void toggleExpansion() {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;

        String changeProperty = null;
        PropertyChangeListener l = super.getPropertyChangeListener();
        if (l != null) {
            boolean expanded = expandableGraphic.isExpanded();
            if (expanded) {
                changeProperty = AtGraphPropertyConstants.PROPERTY_OBJECT_WILL_COLLAPSE;
            } else {
                changeProperty = AtGraphPropertyConstants.PROPERTY_OBJECT_WILL_EXPAND;
            }

            PropertyChangeEvent expEvt = new PropertyChangeEvent(this,
                    changeProperty, this, this);
            // A listener vetoes the change by throwing
            try {
                l.propertyChange(expEvt);
            } catch (RuntimeException ex) {
                // A vetoing exception is swallowed and the graphic keeps its current state; only
                // RuntimeException is caught, so Errors still propagate.
                return;
            }
        }

        expandableGraphic.toggleExpansion();
        if (l != null) {
            // The state is read again after toggling so that the second event reports the actual
            // result.
            boolean expanded = expandableGraphic.isExpanded();
            if (expanded) {
                changeProperty = AtGraphPropertyConstants.PROPERTY_OBJECT_EXPANDED;
            } else {
                changeProperty = AtGraphPropertyConstants.PROPERTY_OBJECT_COLLAPSED;
            }

            PropertyChangeEvent expEvt = new PropertyChangeEvent(this,
                    changeProperty, this, this);
            // Exceptions from this after-the-fact event are not caught, and the toggle has already
            // happened by then.
            l.propertyChange(expEvt);
        }
    }

    public boolean isExpanded() {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        return expandableGraphic.isExpanded();
    }

    public void setExpansionSignLocation(int expansionSignLocation) {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        expandableGraphic.setExpansionSignLocation(expansionSignLocation);
    }

    public int getExpansionSignLocation() {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        return expandableGraphic.getExpansionSignLocation();
    }

    public void setRelativeLocation(int relativeX, int relativeY) {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        expandableGraphic.setRelativeLocation(relativeX, relativeY);
    }

    public void setRelativeLocation(Point relativeNewPoint) {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        expandableGraphic.setRelativeLocation(relativeNewPoint);
    }

    public Point getRelativeLocation() {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        return expandableGraphic.getRelativeLocation();
    }

    public boolean isDrawHeaderFooterOnExpansion() {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        return expandableGraphic.isDrawHeaderFooterOnExpansion();
    }

    public void setDrawHeaderFooterOnExpansion(boolean drawHeaderFooterOnExpansion) {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        expandableGraphic.setDrawHeaderFooterOnExpansion(drawHeaderFooterOnExpansion);
    }

    public boolean isDrawExpansionIcon() {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        return expandableGraphic.isDrawExpansionIcon();
    }

    public void setDrawExpansionIcon(boolean drawExpansionIcon) {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        expandableGraphic.setDrawExpansionIcon(drawExpansionIcon);
    }

    public boolean isDrawBorderOnExpansion() {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        return expandableGraphic.isDrawBorderOnExpansion();
    }

    public void setDrawBorderOnExpansion(boolean drawBorderOnExpansion) {
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        expandableGraphic.setDrawBorderOnExpansion(drawBorderOnExpansion);
    }

    /**
     * After the superclass cleanup, this override drops the parent link and empties both lists,
     * without itself calling clean on the children.
     */
    public void clean() {
        super.clean();
        parent = null;
        childNodes.clear();
        childLinks.clear();
    }

    /**
     * Adds a new child to this node object.
     * 
     * @param childNode
     *            AtExpandableNodeObject Added child
     */
    public void addChild(AtExpandableNodeObject childNode) {
        // Rejects null with NullPointerException before anything is changed.
        handleNullObject(childNode);
        childNodes.add(childNode);
        childNode.setParent(this);

        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        expandableGraphic.addChild(childNode);
        // The child and its whole subtree get this node's current listener, which may be null and
        // then clears theirs.
        childNode.addPropertyChangeListener(childNode, getPropertyChangeListener());
    }

    public void setChildAt(AtExpandableNodeObject childNode, int childIndex) {
        handleNullObject(childNode);

        // Clean the current object at the location
        AtExpandableNodeObject currNode = getChildAt(childIndex);
        if (currNode != null) {
            currNode.clean();
        }

        // Insert the new object
        childNodes.setElementAt(childNode, childIndex);
        childNode.setParent(this);

        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        // The graphic is updated at the same index, so both child lists stay aligned.
        expandableGraphic.setChildAt(childNode, childIndex);
        childNode.addPropertyChangeListener(childNode, getPropertyChangeListener());
    }

    /**
     * Appends every element, then hands the same array to the graphic, then passes the listener
     * down. A null array appends nothing but still reaches the graphic, and a null element throws
     * NullPointerException from setParent after the earlier elements were already added.
     */
    public void copyChildsInto(AtExpandableNodeObject childs[]) {
        for (int i = 0; childs != null && i < childs.length; i++) {
            childNodes.add(childs[i]);
            childs[i].setParent(this);
        }

        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        expandableGraphic.copyChilds(childs);

        for (int i = 0; childs != null && i < childs.length; i++) {
            addPropertyChangeListener(childs[i], getPropertyChangeListener());
        }
    }

    /**
     * Removes the specified child from this node object.
     * 
     * @param childNode
     *            AtExpandableNodeObject
     */
    public void removeChild(AtExpandableNodeObject childNode) {
        // Vector.remove drops only the first equal entry and silently ignores a child that is
        // absent.
        childNodes.remove(childNode);
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        expandableGraphic.removeChild(childNode);

        // A null child is still passed to the graphic but skips the cleanup.
        if (childNode != null) {
            childNode.clean();
            removePropertyChangeListener(childNode);
        }
    }

    /**
     * Removes the child at the specified index.
     * 
     * @param childIndex
     *            int index for the child to be removed.
     */
    public void removeChild(int childIndex) {
        // An index out of range throws ArrayIndexOutOfBoundsException here, before the list or the
        // graphic changes.
        AtExpandableNodeObject currNode = getChildAt(childIndex);
        if (currNode != null) {
            currNode.clean();
        }

        AtChartObject removedObj = (AtChartObject) childNodes.remove(childIndex);
        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        // Removal by index in the graphic relies on its children matching this list's order.
        expandableGraphic.removeChild(childIndex);
        if (removedObj != null) {
            removePropertyChangeListener(removedObj);
        }

        if (removedObj instanceof AtNodeObject) {
            AtNodeObject removedNode = (AtNodeObject) removedObj;
            removedNode.clean();
        }
    }

    public void removeAllChilds() {
        // getChildCount stays constant during the loop because the list is emptied only
        // afterwards.
        for (int i = 0; i < getChildCount(); i++) {
            AtExpandableNodeObject currNode = getChildAt(i);
            if (currNode != null) {
                // Runs the per-child hook, which does nothing in this class, before the child is
                // cleaned.
                currNode.removePropertiesFromChilds(currNode);
                currNode.clean();
            }
        }

        // Remove all the nodes.
        childNodes.removeAllElements();

        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        // The graphic is emptied last, after the list.
        expandableGraphic.removeAllChilds();
    }

    /**
     * Returns the number of children for this node object.
     * 
     * @return int value
     */
    public int getChildCount() {
        return (childNodes.size());
    }

    /**
     * Returns the child at the specified index.
     * 
     * @param childIndex
     *            int value
     * @return AtExpandableNodeObject
     */
    public AtExpandableNodeObject getChildAt(int childIndex) {
        return (AtExpandableNodeObject) (childNodes.get(childIndex));
    }

    /**
     * Return the index of the child represented by the passed parameter
     * 
     * @return Index of the child
     */
    public int indexOfChild(AtExpandableNodeObject aChildNode) {
        // Returns -1 when the child is absent, with matching done through equals.
        return (childNodes.indexOf(aChildNode));
    }

    /**
     * Returns all the children of this node object.
     * 
     * @return AtExpandableNodeObject []
     */
    public AtExpandableNodeObject[] getChilds() {
        // Builds a fresh array, so callers can change it without affecting the list; with no
        // children it is empty, never null.
        AtExpandableNodeObject[] childNodes = new AtExpandableNodeObject[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            childNodes[i] = getChildAt(i);
        }

        return (childNodes);
    }

    public void addLink(AtLinkObject link) {
        childLinks.add(link);

        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        // The link is registered with the graphic even when it is null.
        expandableGraphic.addRelativeLink(link);
        if (link != null) {
            // Only a non-null link receives the listener.
            addPropertyChangeListener(link, getPropertyChangeListener());
        }
    }

    /**
     * Removes the specified link to this object node.
     * 
     * @param link
     *            AtLinkObject
     */
    public void removeLink(AtLinkObject link) {
        // The listener is cleared only if the link was actually in the list, but the graphic
        // removal and clean run either way, so link must be non-null.
        boolean removed = childLinks.remove(link);
        if (removed) {
            removePropertyChangeListener(link);
        }

        AtExpandableNodeGraphic expandableGraphic = (AtExpandableNodeGraphic) graphic;
        expandableGraphic.removeRelativeLink(link);
        link.clean();
    }

    /**
     * Removes the link at the specified index.
     * 
     * @param linkIndex
     *            int value
     */
    public void removeLink(int linkIndex) {
        // The index must be valid for childLinks, or Vector.get throws
        // ArrayIndexOutOfBoundsException.
        AtLinkObject aLink = (AtLinkObject) childLinks.get(linkIndex);
        removeLink(aLink);
    }

    public void removeAllLinks() {
        // Iterate backwards since removeLink shrinks the vector
        for (int i = childLinks.size() - 1; i >= 0; i--) {
            // With three distinct links, i runs 2, 1, 0 and each call removes the current last
            // entry, so no index is skipped.
            AtLinkObject aLink = (AtLinkObject) childLinks.get(i);
            removeLink(aLink);
        }
    }

    public AtLinkObject[] getLinks() {
        // Returns a snapshot array; an empty list gives a zero-length array.
        AtLinkObject links[] = new AtLinkObject[childLinks.size()];
        for (int i = 0; i < childLinks.size(); i++) {
            links[i] = (AtLinkObject) childLinks.get(i);
        }

        return (links);
    }

    void handleNullObject(Object object) {
        if (object == null) {
            // The message text is looked up under the NULL_OBJECT key of the chart resources.
            throw new NullPointerException(AtChartResource.MESSAGE_RESOURCE.getText("NULL_OBJECT"));
        }
    }

    // This method can be overridden by extending class to propagate properties from parent to child
    void propagatePropertiesToChilds(AtChartObject chartObject) {
    }

    // This method can be overridden by extending class to remove properties from a child
    void removePropertiesFromChilds(AtChartObject chartObject) {
    }
}
