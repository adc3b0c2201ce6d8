package com.selnorio.graphic.gui.selection;

import java.io.Serializable;

/**
 *
 * This class is used to specify the way the mouse belonging to each button can be used
 * to select items in the chart.
 */
public interface AtChartSelectionModel extends Serializable{
    /**
     * Values for setSelectionMode; each implementation decides which of them it accepts.
     */
    public static final int MOUSE_SELECTION_NONE = 0;
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTIPLE_SELECTION = 2;
    public static final int EDIT_ON_SELECTION = 3;
    
    /**
     * Specify selection mode.
     * @param newSelectionMode selection mode
     */
    public void setSelectionMode(int newSelectionMode);
    /**
     * Returns the selection mode
     * @return selection mode
     */
    public int getSelectionMode();
    /**
     * Flag indicating whether to enable edit mode (resizing and moving) of the bounding frame around the selected chart.
     * @param selectable true if it must editable, otherwise false.
     */
    public void setEditBoundingBoxOnSelection(boolean selectable);
    /**
     * Returns true if it enables bounding frame editing after any selection
     * @return boolean
     */
    public boolean isEditBoundingBoxOnSelection();
}
