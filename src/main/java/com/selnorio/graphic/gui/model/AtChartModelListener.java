/*
 * Receives chart model notifications through modify, add and remove callbacks, plus an expansion
 * callback that answers with a boolean.
 */
package com.selnorio.graphic.gui.model;

import java.util.EventListener;

public interface AtChartModelListener extends EventListener {
    public void objectModified(AtChartObjectEvent evt);

    public void objectAdded(AtChartObjectEvent evt);

    public void objectRemoved(AtChartObjectEvent evt);

    public boolean objectExpansion(AtChartObjectEvent evt);
}
