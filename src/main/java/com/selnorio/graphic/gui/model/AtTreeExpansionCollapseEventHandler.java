package com.selnorio.graphic.gui.model;

import com.selnorio.utils.AtDebug;

import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.tree.ExpandVetoException;

/**
 * The expand/collapse event handler for the tree.
 */
public class AtTreeExpansionCollapseEventHandler implements AtTreeNodeExpansionListener, Serializable {

    /**
     * List of listeners that are using this event adapter
     */
    protected Vector listeners = new Vector();

    /**
     * Sets a listener to be notified when the user expand/collapse the nodes of the tree
     * @param listener Listener that monitors expand/collapse events
     */
    public void addExpandCollapseListener(AtTreeNodeExpansionListener listener) {
        // A listener already in the list is ignored, so each listener is registered once and is
        // notified once per event. Vector.contains compares with equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a existing listener to be notified when the user expand/collapse the nodes of the views
     * @param listener Listener that should be removed
     */
    public void removeExpandCollapseListener(AtTreeNodeExpansionListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    /**
     * Removes all existing expand/collapse listener
     */
    public void removeAllExpandCollapseListeners() {
        listeners.removeAllElements();
    }

    /**
     * Tells if a listener is already registered to monitor expand/collapse events
     * @param listener Listener to be checked if it's registered
     * @return true if the passed-in listener is already registered
     */
    public boolean hasExpansionCollapseListener(AtTreeNodeExpansionListener listener) {
        return listeners.contains(listener);
    }

    /**
     * Gets the list of listeners that are monitoring the expand/collapse events.
     * @return list of listeners that are monitoring the expand/collapse events
     */
    public AtTreeNodeExpansionListener[] getExpansionCollapseListeners() {
        // Builds a new array on every call, so callers can change it without touching the
        // registered list. The listeners in it are the registered instances.
        AtTreeNodeExpansionListener[] all = new AtTreeNodeExpansionListener[listeners.size()];

        for (int i = 0; (listeners != null) && (i < listeners.size()); i++) {
            all[i] = (AtTreeNodeExpansionListener) listeners.get(i);
        }
        return all;
    }

    /**
     * Expands event function.
     * @param evt tree node expansion event
     */
    public void nodeWillExpand(AtTreeNodeExpansionEvent evt) throws ExpandVetoException {
        // This handler is itself an expansion listener. Each event it receives is passed on to
        // every registered listener.
        AtDebug.debug(getClass().getName() + ".nodeWillExpand()");
        notifyTreeNodeWillExpand(evt);
    }

    /**
     * Expanded event function
     * @param evt tree node expansion event
     */
    public void nodeExpanded(AtTreeNodeExpansionEvent evt) {
        AtDebug.debug(getClass().getName() + ".nodeExpanded()");
        notifyTreeNodeExpanded(evt);
    }

    /**
     * Collapse event function
     * @param evt tree node expansion event
     */
    public void nodeWillCollapse(AtTreeNodeExpansionEvent evt) throws ExpandVetoException {
        AtDebug.debug(getClass().getName() + ".nodeWillCollapse()");
        notifyTreeNodeWillCollapse(evt);
    }

    /**
     * Collapsed event function
     * @param evt tree node expansion event
     */
    public void nodeCollapsed(AtTreeNodeExpansionEvent evt) {
        AtDebug.debug(getClass().getName() + ".nodeCollapsed()");
        notifyTreeNodeCollapsed(evt);
    }

    /**
     * Always returns null, so callers must accept a null node for any point.
     */
    public AtTreeNode getNodeAtTreeSign(Point p) {
        return null;
    }


    /**
     * Notifies all listeners that the node will expand at the given tree node
     * @param evt Node event that sparks the notification to its listeners
     */
    private void notifyTreeNodeWillExpand(AtTreeNodeExpansionEvent evt) throws ExpandVetoException {
        // Traverse through each tree node listeners and call the node expand function
        for (int i = 0; (listeners != null) && (i < listeners.size()); i++) {
            // Listeners are asked in the order they were added. The first veto stops the loop, so
            // later listeners are not asked, and the veto reaches the caller of nodeWillExpand.
            AtTreeNodeExpansionListener l = (AtTreeNodeExpansionListener) listeners.get(i);
            try {
                l.nodeWillExpand(evt);
            } catch (ExpandVetoException ex) {
                throw ex;
            }
        }
    }

    /**
     * Notifies all listeners that the node has been expanded at the given tree node
     * @param evt Node event that sparks the notification to its listeners
     */
    private void notifyTreeNodeExpanded(AtTreeNodeExpansionEvent evt) {
        // Traverse through each tree node listeners and call the node expanded function
        for (int i = 0; (listeners != null) && (i < listeners.size()); i++) {
            // There is no catch here, so a runtime exception from one listener stops delivery to
            // the listeners after it.
            AtTreeNodeExpansionListener l = (AtTreeNodeExpansionListener) listeners.get(i);
            l.nodeExpanded(evt);
        }
    }

    /**
     * Notifies all listeners that the node will collapse at the given tree node
     * @param evt Node event that sparks the notification to its listeners
     */
    private void notifyTreeNodeWillCollapse(AtTreeNodeExpansionEvent evt) throws ExpandVetoException {
        // Traverse through each tree node listeners and call the node collapse function
        for (int i = 0; (listeners != null) && (i < listeners.size()); i++) {
            // Same order and veto rule as for expansion: the first listener to veto ends the loop
            // and the veto is thrown to the caller.
            AtTreeNodeExpansionListener l = (AtTreeNodeExpansionListener) listeners.get(i);
            try {
                l.nodeWillCollapse(evt);
            } catch (ExpandVetoException ex) {
                throw ex;
            }
        }
    }

    /**
     * Notifies all listeners that the node has been collapsed at the given tree node
     * @param evt Node event that sparks the notification to its listeners
     */
    private void notifyTreeNodeCollapsed(AtTreeNodeExpansionEvent evt) {
        // Traverse through each tree node listeners and call the node collapsed function
        for (int i = 0; (listeners != null) && (i < listeners.size()); i++) {
            // Listeners are called in registration order. An exception from one skips the rest.
            AtTreeNodeExpansionListener l = (AtTreeNodeExpansionListener) listeners.get(i);
            l.nodeCollapsed(evt);
        }
    }
}
