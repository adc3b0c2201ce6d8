package com.selnorio.graphic.gui.model;

import com.selnorio.utils.AtDebug;

/*
 * This class implements the AtNodeExpansionListener interface. It only logs debug messages.
 */
public class AtDefaultNodeExpansionListener implements AtNodeExpansionListener {
    /**
     * Both callbacks ignore the event argument, so a null event is accepted here.
     */
    public void nodeWillExpand(AtNodeExpansionEvent evt) {
        AtDebug.debug("nodeWillExpand()...called.");
    }

    public void nodeExpanded(AtNodeExpansionEvent evt) {
        AtDebug.debug("nodeExpanded()...called.");
    }
}
