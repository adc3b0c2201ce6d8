package com.selnorio.graphic.gui.layout;

import com.selnorio.graphic.gui.model.AtTreeNode;

/**
 * 树形布局, 但不生成父子结点之间的连线.
 */
public class AtCrossRefTreeLayout extends AtPureTreeLayout {

  /**
   * Left empty, so relayout never clears links. The vector keeps whatever setLinks supplied.
   */
  protected void cleanLinks() {
    // do nothing
  }

  /**
   * Tree arrows are never added.
   */
  protected void setLink(AtTreeNode parent) {
    // do nothing, no links are built
  }

  protected void buildLevels(AtTreeNode parent, int level) {
    // create levels vector
    super.buildLevels(parent, level);
  }
}
