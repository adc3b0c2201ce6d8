/*
 * Serializable layout contract for charts shown on a Swing component: doLayout places the nodes
 * and lines of an AtJGraphModel, and four hooks take a parent object around its expanding or
 * collapsing.
 */
package com.selnorio.graphic.gui.layout;

import com.selnorio.graphic.gui.model.AtChartObject;
import com.selnorio.graphic.gui.model.AtJGraphModel;

import java.io.Serializable;

import javax.swing.JComponent;

public interface AtChartLayout extends Serializable {

  // 布局, 规划结点和线
  public abstract void doLayout(JComponent chartGraph, AtJGraphModel chartModel);

  /**
   * Each hook gets the component, the parent object and the model.
   */
  public abstract void objectWillExpand(JComponent chartGraph, AtChartObject parentObj, AtJGraphModel chartModel);

  public abstract void objectExpanded(JComponent chartGraph, AtChartObject parentObj, AtJGraphModel chartModel);

  public abstract void objectWillCollapse(JComponent chartGraph, AtChartObject parentObj, AtJGraphModel chartModel);

  public abstract void objectCollapsed(JComponent chartGraph, AtChartObject parentObj, AtJGraphModel chartModel);
}
