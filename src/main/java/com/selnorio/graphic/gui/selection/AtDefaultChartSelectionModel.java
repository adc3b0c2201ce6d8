/*
 * Holds the chart's mouse selection mode and the flag for editing the bounding box after a
 * selection, starting as multiple selection with editing on; only the mode is checked when it
 * changes.
 */
package com.selnorio.graphic.gui.selection;

import com.selnorio.graphic.gui.resource.AtChartResource;

import java.io.Serializable;

/**
 *
 * Default implementation of ChartSelectionModel.
 */
public class AtDefaultChartSelectionModel implements AtChartSelectionModel, Serializable{
    protected int selectionMode;
    protected boolean isEditOnSelection;
    
    public AtDefaultChartSelectionModel() {
        this.selectionMode = MULTIPLE_SELECTION;
        this.isEditOnSelection = true;
    }

    public void setEditBoundingBoxOnSelection(boolean editOnSelect) {
        this.isEditOnSelection = editOnSelect;
    }

    public boolean isEditBoundingBoxOnSelection() {
        return this.isEditOnSelection;
    }
    
    /**
     * Only MOUSE_SELECTION_NONE, SINGLE_SELECTION and MULTIPLE_SELECTION (0, 1 and 2) pass; any
     * other value throws with a message from the resource bundle and leaves the current mode as it
     * was.
     */
    public void setSelectionMode(int newSelectionMode) {
        if(newSelectionMode != SINGLE_SELECTION && newSelectionMode != MULTIPLE_SELECTION &&
                newSelectionMode != MOUSE_SELECTION_NONE) {
            throw new RuntimeException(AtChartResource.MESSAGE_RESOURCE.getText("INVALID_CHART_SELECTION_MODE"));
        }
        this.selectionMode = newSelectionMode;
    }

    public int getSelectionMode() {
        return this.selectionMode;
    }

}
