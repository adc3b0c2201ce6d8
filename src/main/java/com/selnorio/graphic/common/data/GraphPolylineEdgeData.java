package com.selnorio.graphic.common.data;

/**
 * The data required to create a polyline edge between two graph nodes. This
 * class extends GraphEdgeData and adds customized features for drawing the edge
 * as a polyline.
 *
 * @see GraphEdgeData
 *
 */
public class GraphPolylineEdgeData extends GraphEdgeData {

    /**
     * List of X co-ordinates which are equivalent to the elbows while
     * constructing the edge.
     */
    protected int[] xCoordinates = null;
    /**
     * List of Y co-ordinates which are equivalent to the elbows while
     * constructing the edge.
     */
    protected int[] yCoordinates = null;

    /**
     * Creates a GraphPolylineEdgeData object with the supplied parameters.
     *
     * @param ID
     *            ID of the polyline edge
     * @param linkFrom
     *            start node of the edge
     * @param linkTo
     *            end node of the edge
     * @param xCoords
     *            x co-ordinates of the edge
     * @param yCoords
     *            y co-ordinates of the edge
     */
    public GraphPolylineEdgeData(int ID, GraphNodeData linkFrom,
            GraphNodeData linkTo, int[] xCoords, int[] yCoords) {
        // Only the implicit no-argument superclass constructor runs, so the base fields are
        // assigned here directly.
        this.ID = ID;
        this.linkTo = linkTo;
        this.linkFrom = linkFrom;
        // Both arrays are stored as given, not copied and not checked against each other for
        // length.
        this.xCoordinates = xCoords;
        this.yCoordinates = yCoords;
        // This constructor always draws a filled arrow head on an unselected edge; use the longer
        // constructor to choose otherwise.
        this.setDrawArrow(true);
        this.setFillArrow(true);
        this.setSelected(false);
    }

    /**
     * Creates a GraphPolylineEdgeData object with the supplied parameters.
     *
     * @param ID
     *            ID of the polyline edge
     * @param linkFrom
     *            start node of the edge
     * @param linkTo
     *            end node of the edge
     * @param label
     *            label text to draw on the edge
     * @param tooltip
     *            tooltip text for the edge
     * @param isSelected
     *            indicates whether the edge is selected or not
     * @param isDrawArrow
     *            flag to indicate whether to draw the arrow head
     * @param isFillArrow
     *            flag to indicate whether to fill the arrow head
     * @param elbowsX
     *            x co-ordinates of the edge
     * @param elbowsY
     *            y co-ordinates of the edge
     */
    public GraphPolylineEdgeData(int ID, GraphNodeData linkFrom,
            GraphNodeData linkTo, String label, String tooltip,
            boolean isSelected, boolean isDrawArrow, boolean isFillArrow,
            int[] elbowsX, int[] elbowsY) {
        super(ID, linkFrom, linkTo, label, tooltip, isSelected, isDrawArrow,
                isFillArrow);
        this.xCoordinates = elbowsX;
        this.yCoordinates = elbowsY;
    }

    /**
     * Gets the x co-ordinates of the edge
     *
     * @return x co-ordinates of the edge
     */
    public int[] getXCoordinates() {
        // Returns the stored array itself, so changing its elements changes this edge's elbows.
        return this.xCoordinates;
    }

    /**
     * Sets the x co-ordinates of the edge
     *
     */
    public void setXCoordinates(int[] xCoords) {
        // The array is kept by reference; later changes made by the caller show up in this edge.
        this.xCoordinates = xCoords;
    }

    /**
     * Gets the y co-ordinates of the edge
     *
     * @return y co-ordinates of the edge
     */
    public int[] getYCoordinates() {
        return this.yCoordinates;
    }

    /**
     * Sets the y co-ordinates of the edge
     *
     */
    public void setYCoordinates(int[] yCoords) {
        this.yCoordinates = yCoords;
    }

}
