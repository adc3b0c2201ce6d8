/*
 * Keeps the chart objects of a graph view in two ordered vectors, one for nodes and one for links,
 * and reports each add, remove or replace to the registered AtChartModelListener objects through
 * the inner ModelChangeNotifier. An object added through addObject, insertNodeAt or setNodeAt gets
 * this model registered as its property change listener. Its expand and collapse changes then come
 * back into propertyChange, which turns them into AtChartObjectEvent values and asks the listeners
 * whether any of them vetoes. Nodes and links share the one listener list, and add, remove and
 * modify events are built only while at least one listener is registered.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.gui.resource.AtChartResource;
import com.selnorio.graphic.gui.util.AtGraphPropertyConstants;
import com.selnorio.utils.AtDebug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class described：
 * it is the model of chart under a graph view
 * this model hold two type of object,one is nodeObject
 * another is linkObject
 */
public class AtJGraphModel implements PropertyChangeListener, Serializable {

  private Vector nodes = new Vector(); //hold nodes
  private Vector links = new Vector();  //hold links
  /**
   * Holds AtChartModelListener instances; getListeners hands the same entries back typed as
   * EventListener.
   */
  private Vector listenerList = new Vector(); //register list
  /**
   * The notifier is a non-static inner class, so it reads this model's listenerList each time it
   * fires rather than keeping its own copy.
   */
  private ModelChangeNotifier changeManager = new ModelChangeNotifier();

  public AtJGraphModel() {

  }

  /**
   * if given chartObject list support all type of chartObject
   *
   * @param chartObjects
   */
  public AtJGraphModel(final Collection chartObjects) {
    // A null collection gives an empty model instead of an exception.
    if (chartObjects == null) return;
    AtChartObject aChartObject;
    for (Iterator allIter = chartObjects.iterator(); allIter.hasNext();) {
      final Object obj = allIter.next();
      // An element that is not an AtChartObject stops construction with IllegalArgumentException.
      // No listeners can be registered yet, so no events fire while the constructor runs.
      if (!(obj instanceof AtChartObject)) {
        throw new IllegalArgumentException
            (AtChartResource.MESSAGE_RESOURCE.getText("ILLEGAL_CHART_OBJECT_ADD_REQUEST"));
      }
      aChartObject = (AtChartObject) obj;
      addObject(aChartObject);
    }
  }

  /**
   * not sort
   *
   * @param nodes
   * @param links
   */
  public AtJGraphModel(Collection nodes, Collection links) {
    // Nodes are put ahead of links, so the order of each collection is kept. addObject sorts each
    // object by its runtime type, not by the collection it came from, so a node passed in links
    // still lands in nodes.
    final ArrayList all = new ArrayList();
    if (nodes != null) {
      all.addAll(nodes);
    }
    if (links != null) {
      all.addAll(links);
    }
    AtChartObject aChartObject;
    for (Iterator allIter = all.iterator(); allIter.hasNext();) {
      Object obj = allIter.next();
      if (!(obj instanceof AtChartObject)) {
        throw new IllegalArgumentException
            (AtChartResource.MESSAGE_RESOURCE.getText("ILLEGAL_CHART_OBJECT_ADD_REQUEST"));
      }
      aChartObject = (AtChartObject) obj;
      addObject(aChartObject);
    }
  }


//////////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * @return int size of nodes and links
   */
  public int getObjectCount() {
    return links.size() + nodes.size();
  }

  /**
   * get all objects of a chart
   *
   * @return nodes followed by links
   */
  public AtChartObject[] getObjects() {
    // Nodes come first, then links. For example, 3 nodes and 2 links give nodes at indexes 0 to 2
    // and links at 3 and 4.
    final ArrayList total = new ArrayList();
    total.addAll(nodes);
    total.addAll(links);
    AtChartObject objs[] = new AtChartObject[total.size()];
    for (int i = 0; i < total.size(); i++) {
      objs[i] = (AtChartObject) total.get(i);
    }
    return objs;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * forwards expand/collapse changes of an object to the listeners; a veto throws
   *
   * @param evt
   */
  public void propertyChange(final PropertyChangeEvent evt) {
    AtDebug.debug("propertyChange()....evt.getSource()=" + evt.getSource());
    final Object source = evt.getSource();
    final Object newValue = evt.getNewValue();
    final Object oldValue = evt.getOldValue();
    final String propertyName = evt.getPropertyName();
    AtDebug.debug("AtJGraphModel.propertyChange() [source=" + source + ", newValue=" + newValue + ", oldValue=" + oldValue + ", propertyName=" + propertyName + "]");
    // A change with no property name is ignored and no listener is asked.
    if (propertyName == null) return;
    AtChartObjectEvent changeEvt = null;
    if (propertyName.equals(AtGraphPropertyConstants.PROPERTY_OBJECT_WILL_EXPAND)) {
      // The changed object is used as the event source and as both object arguments, and each of
      // the four expansion cases is tagged NODE.
      changeEvt = new AtChartObjectEvent(source, source, source, AtChartObjectEvent.OBJECT_WILL_EXPAND, AtChartObjectEvent.NODE);
    }
    else if (propertyName.equals(AtGraphPropertyConstants.PROPERTY_OBJECT_WILL_COLLAPSE)) {
      changeEvt = new AtChartObjectEvent(source, source, source, AtChartObjectEvent.OBJECT_WILL_COLLAPSE, AtChartObjectEvent.NODE);
    }
    else if (propertyName.equals(AtGraphPropertyConstants.PROPERTY_OBJECT_EXPANDED)) {
      changeEvt = new AtChartObjectEvent(source, source, source, AtChartObjectEvent.OBJECT_EXPANDED, AtChartObjectEvent.NODE);
    }
    else if (propertyName.equals(AtGraphPropertyConstants.PROPERTY_OBJECT_COLLAPSED)) {
      changeEvt = new AtChartObjectEvent(source, source, source, AtChartObjectEvent.OBJECT_COLLAPSED, AtChartObjectEvent.NODE);
    }
    AtDebug.debug("model is notifying to view...view.fireObjectModified()...changeEvt=" + changeEvt);
    // Every listener is asked, even after one has vetoed, and the result is true if any listener
    // returned true.
    final boolean vetoed = changeManager.fireObjectExpansion(changeEvt);
    if (vetoed) {
      // The veto reaches the code that fired the property change on the chart object as an
      // unchecked exception.
      throw new RuntimeException("VETOWED");
    }
  }

  /**
   * remove all node and all link
   */
  public void removeAllObjects() {
    // Nodes are removed before links, and each removal fires its own REMOVED event.
    removeAllNodes();
    removeAllLinks();
  }

  /**
   * add object; a node is added directly, a link is added through addLink
   *
   * @param aChartObject AtChartObject
   * @return boolean if add sucessfully
   */
  public boolean addObject(final AtChartObject aChartObject) {
    boolean added = false;
    if (aChartObject instanceof AtNodeObject) {
      added = nodes.add(aChartObject);
      if (added && listenerList.size() > 0) {
        final AtChartObjectEvent evt = new AtChartObjectEvent(this, aChartObject, null, AtChartObjectEvent.ADDED, AtChartObjectEvent.NODE);
        changeManager.fireObjectAdded(evt);
      }
    }
    else if (aChartObject instanceof AtLinkObject) {
      // The link path also resizes the link's bounding box and fires its own ADDED event tagged
      // LINK.
      added = addLink((AtLinkObject) aChartObject);
    }
    else {
      throw new IllegalArgumentException(AtChartResource.MESSAGE_RESOURCE.getText("ILLEGAL_CHART_OBJECT_ADD_REQUEST"));
    }
    // Vector.add always returns true, so adding an object that is already present stores it a
    // second time and registers this model on it again.
    if (added) {
      aChartObject.addPropertyChangeListener(aChartObject, this);
    }
    return added;
  }

  /**
   * remove from model without valid
   *
   * @param aChartObject AtChartObject
   * @return boolean
   */
  public boolean removeObject(AtChartObject aChartObject) {
    boolean removed = false;
    if (aChartObject instanceof AtNodeObject) {
      // Vector.remove uses equals and removes only the first matching entry, so a node added twice
      // needs two removals.
      removed = nodes.remove(aChartObject);
      if (removed && listenerList.size() > 0) {
        final AtChartObjectEvent evt = new AtChartObjectEvent(this, aChartObject, null, AtChartObjectEvent.REMOVED, AtChartObjectEvent.NODE);
        changeManager.fireObjectRemoved(evt);
      }
    }
    else if (aChartObject instanceof AtLinkObject) {
      removed = removeLink((AtLinkObject) aChartObject);
    }
    else {
      throw new IllegalArgumentException(AtChartResource.MESSAGE_RESOURCE.getText("ILLEGAL_CHART_OBJECT_REMOVE_REQUEST"));
    }
    if (removed) {
      aChartObject.removePropertyChangeListener(aChartObject);
    }
    return removed;
  }

  /**
   * remove all nodes from model
   */
  public void removeAllNodes() {
    // Walks from the last index down so that each removal does not shift entries not yet visited;
    // the i < nodes.size() test stops the loop if a listener callback shrinks the vector. For
    // example, 3 nodes are removed at i = 2, 1, then 0.
    for (int i = nodes != null ? nodes.size() - 1 : -1; nodes != null && i >= 0 && i < nodes.size(); i--) {
      removeObject((AtNodeObject) nodes.get(i));
    }
  }

  /**
   * Skips addObject and always registers the property listener. The index must lie between 0 and
   * the node count, or Vector throws ArrayIndexOutOfBoundsException.
   */
  public void insertNodeAt(final AtNodeObject node, final int index) {
    if (nodes != null) {
      nodes.insertElementAt(node, index);
      node.addPropertyChangeListener(node, this);
      if (listenerList.size() > 0) {
        final AtChartObjectEvent evt = new AtChartObjectEvent(this, node, null, AtChartObjectEvent.ADDED, AtChartObjectEvent.NODE);
        changeManager.fireObjectAdded(evt);
      }
    }
  }

  /**
   * Replaces the node at index, which must be below the node count, and fires MODIFIED carrying
   * both the new and the old node.
   */
  public void setNodeAt(final AtNodeObject node, final int index) {
    if (nodes != null) {
      final AtNodeObject oldNode = (AtNodeObject) nodes.get(index);
      nodes.setElementAt(node, index);
      node.addPropertyChangeListener(node, this);
      // The replaced node is detached, so its expand and collapse changes no longer reach
      // propertyChange.
      if (oldNode != null) oldNode.removePropertyChangeListener(oldNode);
      if (listenerList.size() > 0) {
        final AtChartObjectEvent evt = new AtChartObjectEvent(this, node, oldNode, AtChartObjectEvent.MODIFIED, AtChartObjectEvent.NODE);
        changeManager.fireObjectModified(evt);
      }
    }
  }

  /**
   * see whether object exists in model
   *
   * @param aChartObject AtChartObject
   * @return boolean
   */
  public boolean isExists(AtChartObject aChartObject) {
    // Nodes are searched first and links only on a miss; both searches use equals.
    boolean exists = nodes.contains(aChartObject);
    if (!exists) {
      exists = links.contains(aChartObject);
    }
    return exists;
  }

  /**
   * @return int
   */
  public int getNodeCount() {
    if (nodes != null) return nodes.size();
    return 0;
  }

  /**
   * @return Enumeration
   */
  public Enumeration getNodes() {
    // The enumeration reads the live vector rather than a snapshot, so later adds and removes show
    // through it.
    if (nodes != null) return nodes.elements();
    return null;
  }

  /**
   * get the nodes as an array
   *
   * @return AtChartObject[]
   */
  public AtChartObject[] toNodes() {
    if (nodes != null) {
      AtChartObject[] retObjs = new AtChartObject[nodes.size()];
      for (int i = 0; i < nodes.size(); i++) {
        AtChartObject aNode = (AtChartObject) nodes.get(i);
        retObjs[i] = aNode;
      }
      return retObjs;
    }
    return null;
  }

  public AtChartObject[] toLinks() {
    if (links != null) {
      AtChartObject[] retObjs = new AtChartObject[links.size()];
      for (int i = 0; i < links.size(); i++) {
        AtChartObject aNode = (AtChartObject) links.get(i);
        retObjs[i] = aNode;
      }
      return retObjs;
    }
    return null;
  }

  /**
   * An index outside 0 to getNodeCount() - 1 throws ArrayIndexOutOfBoundsException from Vector.
   */
  public AtNodeObject getNodeAt(final int index) {
    return (AtNodeObject) nodes.get(index);
  }


  /**
   * add link into model and resize its bounding box
   *
   * @param link AtLinkObject
   */
  private boolean addLink(final AtLinkObject link) {
    final boolean added = links.add(link);// & commit this graphic to model
    // The bounding box is resized before the event fires, so listeners see the updated bounds.
    link.resizeBoundingBox();
    if (added && listenerList.size() > 0) {
      final AtChartObjectEvent evt = new AtChartObjectEvent(this, link, null, AtChartObjectEvent.ADDED, AtChartObjectEvent.LINK);
      changeManager.fireObjectAdded(evt);
    }
    return added;
  }

  /**
   * remove a link from model
   *
   * @param link AtLinkObject
   * @return boolean,true if it is removed sucessfully
   */
  private boolean removeLink(final AtLinkObject link) {
    boolean removed = links.remove(link);
    if (removed && listenerList.size() > 0) {
      final AtChartObjectEvent evt = new AtChartObjectEvent(this, link, null, AtChartObjectEvent.REMOVED, AtChartObjectEvent.LINK);
      changeManager.fireObjectRemoved(evt);
    }
    if (removed) {
      // The link is detached only after listeners have handled REMOVED.
      link.removePropertyChangeListener(link);
    }
    return removed;
  }

  /**
   * remove all link
   */
  public void removeAllLinks() {
    // Uses the same backward walk as removeAllNodes so removals do not skip links.
    for (int i = links != null ? links.size() - 1 : -1; links != null && i >= 0 && i < links.size(); i--) {
      removeLink((AtLinkObject) links.get(i));
    }
  }

  /**
   * @return int
   */
  public int getLinkCount() {
    if (links != null) {
      return links.size();
    }
    return 0;
  }

  /**
   * @return AtLinkObject
   */
  public AtLinkObject getLinkAt(final int index) {
    return (AtLinkObject) links.get(index);
  }

  /**
   * @return Enumeration
   */
  public Enumeration getLinks() {
    if (links != null) return links.elements();
    return null;
  }

  public boolean addModelListener(final AtChartModelListener l) {
    // Duplicates are allowed; a listener registered twice receives each event twice.
    return listenerList.add(l);
  }

  public boolean removeModelListener(final AtChartModelListener l) {
    return listenerList.remove(l);
  }

  /**
   * listenerType is not checked; every registered listener is returned, in the order it was
   * registered.
   */
  public EventListener[] getListeners(final Class listenerType) {
    final EventListener[] els = new EventListener[listenerList.size()];
    for (int i = 0; listenerList != null && i < listenerList.size(); i++) {
      els[i] = (EventListener) listenerList.get(i);
    }
    return els;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  private class ModelChangeNotifier implements Serializable {

    ModelChangeNotifier() {
    }

    /**
     * Listeners are called in the order they were registered; an exception from one stops delivery
     * to the rest.
     */
    void fireObjectAdded(AtChartObjectEvent evt) {
      for (int i = 0; i < listenerList.size(); i++) {
        AtChartModelListener l = (AtChartModelListener) listenerList.get(i);
        l.objectAdded(evt);
      }
    }

    void fireObjectRemoved(AtChartObjectEvent evt) {
      for (int i = 0; i < listenerList.size(); i++) {
        AtChartModelListener l = (AtChartModelListener) listenerList.get(i);
        l.objectRemoved(evt);
      }
    }

    void fireObjectModified(AtChartObjectEvent evt) {
      for (int i = 0; i < listenerList.size(); i++) {
        AtChartModelListener l = (AtChartModelListener) listenerList.get(i);
        l.objectModified(evt);
      }
    }

    boolean fireObjectExpansion(AtChartObjectEvent evt) {
      boolean vetoed = false;
      for (int i = 0; i < listenerList.size(); i++) {
        AtChartModelListener l = (AtChartModelListener) listenerList.get(i);
        // objectExpansion is called before the OR, so every listener runs even after a veto. For
        // example, answers false, true, false give vetoed = true.
        vetoed = l.objectExpansion(evt) || vetoed;
      }
      return vetoed;
    }
  }

}
