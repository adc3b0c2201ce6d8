/*
 * Wraps a Swing DefaultTreeModel around an AtTreeNode root, with asksAllowsChildren set to false.
 * getObjects flattens the whole tree into an array through recursive calls to copyNodeInto.
 */
package com.selnorio.graphic.gui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;

public class AtJTreeGraphModel extends DefaultTreeModel implements Serializable {

  public AtJTreeGraphModel(final AtTreeNode root) {
    super(root, false);
  }

  public AtTreeNode[] getObjects() {
    final ArrayList total = new ArrayList();
    copyNodeInto((AtTreeNode) getRoot(), total);
    AtTreeNode objects[] = new AtTreeNode[total.size()];
    for (int i = 0; i < total.size(); i++) {
      objects[i] = (AtTreeNode) total.get(i);
    }
    return objects;
  }

  /**
   * Depth-first pre-order: each parent comes before its children. A root with child A (which has
   * child A1) and child B gives root, A, A1, B.
   */
  private void copyNodeInto(final AtTreeNode parent, final ArrayList list) {
    if (parent == null) return;
    list.add(parent);
    final Enumeration childs = parent.children();
    while (childs != null && childs.hasMoreElements()) {
      final AtTreeNode aNode = (AtTreeNode) childs.nextElement();
      copyNodeInto(aNode, list);
    }
  }
}
