package com.selnorio.graphic.common.data;

/**
 * GraphElbowEdgeData
 */
public class GraphElbowEdgeData extends com.selnorio.graphic.common.data.GraphEdgeData
{
    /**
     * These reuse 1 and 2, the same numbers as HORIZONTAL_ALIGNMENT and VERTICAL_ALIGNMENT, so
     * they are meaningful only as elbow types.
     */
    public final static int ELBOW_LEFT   = 1;
    public final static int ELBOW_RIGHT  = 2;

    /** elbow type, drawing direction */
    private int elbow = ELBOW_RIGHT;

    /**
     * <p>Constructor.</p>
     *
     * @param ID int
     * @param linkFrom GraphNodeData
     * @param linkTo GraphNodeData
     * @param elbowStyle An integer specifying how to draw elbow edge.
     */
    public GraphElbowEdgeData(int ID, GraphNodeData linkFrom,
                                      GraphNodeData linkTo,
                                      int elbowStyle )
    {
        // Every constructor assigns the elbow, so the ELBOW_RIGHT initial value is always replaced
        // by the caller's value.
        super(ID, linkFrom, linkTo);
        this.elbow = elbowStyle;
    }


    /**
     * <p>Constructor.</p>
     *
     * @param ID int
     * @param linkFrom GraphNodeData
     * @param linkTo GraphNodeData
     * @param tooltip The tooltip of this edge.
     * @param isDrawArrow boolean
     * @param isFillArrow boolean
     * @param elbowStyle An integer specifying how to draw elbow edge.
     */
    public GraphElbowEdgeData(int ID, GraphNodeData linkFrom,
                                      GraphNodeData linkTo,
									  String tooltip,
                                      boolean isDrawArrow,
                                      boolean isFillArrow,
                                      int elbowStyle )
	{
		super(ID, linkFrom, linkTo, tooltip, isDrawArrow, isFillArrow);
        this.elbow = elbowStyle;
    }


    /**
     * Constructor
     * @param ID int
     * @param linkFrom GraphNodeData
     * @param linkTo GraphNodeData
     * @param label String
     * @param tooltip String
     * @param isSelected boolean
     * @param isDrawArrow boolean
     * @param isFillArrow boolean
     * @param elbowType int
     */
    public GraphElbowEdgeData(int ID, GraphNodeData linkFrom,
	   				  				  GraphNodeData linkTo,
    				  				  String label,
    		  		  				  String tooltip,
									  boolean isSelected,
    				  				  boolean isDrawArrow,
    				  				  boolean isFillArrow,
                                      int elbowType)
    {
        super(ID, linkFrom, linkTo, label, tooltip, isSelected, isDrawArrow, isFillArrow);
        this.elbow = elbowType;
    }


    /**
     * Returns the elbow direction, ELBOW_RIGHT by default.
     *
     * @return An integer representing elbow directions.
     */
    public int getElbowType()
    {
        return elbow;
    }


    /**
     * Sets the elbow direction.
     *
     * @param elbowType ELBOW_LEFT or ELBOW_RIGHT.
     */
    public void setElbowType( int elbowType )
    {
        // Any int is stored; nothing checks for ELBOW_LEFT or ELBOW_RIGHT.
        this.elbow= elbowType;
    }

}
