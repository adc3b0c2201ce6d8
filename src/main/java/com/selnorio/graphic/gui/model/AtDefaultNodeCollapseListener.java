/*
 * Implements both collapse callbacks by writing a debug message through AtDebug and doing nothing
 * else with the event.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.utils.AtDebug;

public class AtDefaultNodeCollapseListener implements AtNodeCollapseListener {
    public void nodeWillCollapse(AtNodeCollapseEvent evt) {
        AtDebug.debug("nodeWillCollapse()...called");
    }

    public void nodeCollapsed(AtNodeCollapseEvent evt) {
        AtDebug.debug("nodeCollapsed()...called.");
    }
}
