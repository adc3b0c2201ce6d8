package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.gui.layout.AtChartLayout;

import java.io.Serializable;

import javax.swing.JComponent;

/**
 * The default layout adapter for an expandable chart model.
 */
public class DefaultExpandableLayoutAdapter implements AtChartLayout, Serializable {

    /**
     * Layouts the model and view under the control of this layout.
     * @param view   The view that this layout is based on. This can be used to get size of components.
     * @param model The model that contains the objects AtChartObject about to be layed out.
     */
    public void doLayout(JComponent view, AtJGraphModel model) {
    }

    /**
     * Called before a graph object expands. Every method of this adapter is empty, so layout,
     * expansion and collapse leave all positions unchanged. A subclass overrides only the
     * callbacks it needs.
     */
    public void objectWillExpand( JComponent view, AtChartObject object, AtJGraphModel model){
    }

    /**
     * The default implementation of the expandable layout adapter is empty.
     * @param view the view to be layed out
     * @param obj layout object that has expanded
     * @param model the model having children objects
     */
    public void objectExpanded(JComponent view, AtChartObject obj, AtJGraphModel model) {
    }

    /**
     * Called before a graph object collapses. The default implementation is empty.
     */
    public void objectWillCollapse( JComponent view, AtChartObject obj, AtJGraphModel model){
    }
    
    /**
     * The default implementation of the expandable layout adapter is empty.
     * @param view the view to be layed out
     * @param obj layout object that has collapsed
     * @param model the model having children objects
     */
    public void objectCollapsed(JComponent view, AtChartObject obj, AtJGraphModel model) {
    }


}
