package com.selnorio.graphic.common.data;

import com.selnorio.graphic.common.AtGraphicConstants;

import java.io.Serializable;

/**
 * <p>Title: GraphEdgeData</p>
 * <p>Description: Data of an edge connecting two graph nodes.</p>
 */
public class GraphEdgeData implements Serializable
{
	/**
	 * Finals defining possible values of edge styles.
	 */
    public final static int STRAIGHT_LINE = AtGraphicConstants.CONNECTION_STYLE_STRAIGHT_LINE;
    /**
     * Only two of the four connection styles get names here.
     */
    public final static int RECT_LINE = AtGraphicConstants.CONNECTION_STYLE_RECTANGLE;

    /************************ instance variables *************************/

	/**
	 * Edge identifier
	 */
	protected int ID;

	/**
	 *	The edge starting node.
	 */
	protected GraphNodeData linkFrom;

	/**
	 *	The edge ending node.
	 */
	protected GraphNodeData linkTo;


    /**
     * Label, maybe used as edge name.
     */
    protected String label;

    /**
     * The tooltip of the edge.
     */
    protected String tooltip;

    /**
     * The selected state of the edge.
     */
    protected boolean selected = false;


    /**
     * Whether an arrow head is drawn for this edge.
     */
    protected boolean isDrawArrow = true;

    /**
     * Whether the arrow head of this edge is filled.
     */
    protected boolean isFillArrow = true;

    /**
     * The default gaps of 12 are what resetLinkGap would derive from these 6-pixel insets: 6 plus
     * 6.
     */
    protected InsetInfo selectionInsets = new InsetInfo(6,6,6,6);

	/**
	 * Both gaps are overwritten whenever setSelectionInsets runs, so values from their own setters
	 * last only until then.
	 */
	protected int horizontalGap = 12;
	protected int verticalGap   = 12;
	protected int connectionStyle = STRAIGHT_LINE;


    /**
     * The background color of this edge.
     */
    protected ColorInfo background = new ColorInfo(255,255,255,255);
    /**
     * The foreground color of this edge.
     */
    protected ColorInfo foreground = new ColorInfo(107,107,107,255);
    /**
     * The selection color of this egde.
     */
    protected ColorInfo selectionColor = new ColorInfo(200,200,255,255);
    /**
     * The arrow heads fill color.
     */
    protected ColorInfo arrowFillFg = new ColorInfo(153,204,204,255);


    /************************ constructors *************************/

    /**
	 * Default constructor.
	 */
    public GraphEdgeData()
    {

    }


    /**
     * Constructor.
     * @param ID int
     * @param linkFrom GraphNodeData
     * @param linkTo GraphNodeData
     */
    public GraphEdgeData( int ID, GraphNodeData linkFrom, GraphNodeData linkTo )
    {
        // The nodes are stored as given, not copied, and null is accepted.
        this.ID = ID;
        this.linkFrom = linkFrom;
        this.linkTo = linkTo;
    }


    /**
     * Constructor.
     * @param ID int
     * @param linkFrom GraphNodeData
     * @param linkTo GraphNodeData
     * @param isDrawArrow boolean
     */
    public GraphEdgeData(int ID, GraphNodeData linkFrom,
                                 GraphNodeData linkTo,
                                 boolean isDrawArrow )
    {
        this.ID = ID;
        this.linkFrom = linkFrom;
        this.linkTo = linkTo;
        this.isDrawArrow = isDrawArrow;
    }


    /**
     * Constructor
     * @param ID int
     * @param linkFrom GraphNodeData
     * @param linkTo GraphNodeData
     * @param tooltip String
     * @param isDrawArrow boolean
     * @param isFillArrow boolean
     */
    public GraphEdgeData(int ID, GraphNodeData linkFrom,
                                 GraphNodeData linkTo,
                                 String tooltip,
                                 boolean isDrawArrow,
                                 boolean isFillArrow )
    {
        this.ID = ID;
        this.linkFrom = linkFrom;
        this.linkTo = linkTo;
        this.tooltip = tooltip;
        this.isDrawArrow = isDrawArrow;
        this.isFillArrow = isFillArrow;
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
     */
    public GraphEdgeData(int ID, GraphNodeData linkFrom,
	   					         GraphNodeData linkTo,
    					         String label,
    					         String tooltip,
								 boolean isSelected,
    					         boolean isDrawArrow,
    					         boolean isFillArrow )
    {
        this.ID = ID;
        this.linkFrom = linkFrom;
        this.linkTo = linkTo;
        this.label = label;
        this.tooltip = tooltip;
        this.selected = isSelected;
        this.isDrawArrow = isDrawArrow;
        this.isFillArrow = isFillArrow;
	}


    /**
     * Return the edge identifier.
     * @return An edge identifier.
     */
    public int getID()
    {
        return ID;
    }


    /**
     * Sets the edge identifier.
     * @param ID
     */
    public void setID( int ID )
    {
        this.ID = ID;
    }


    /**
     * Return the preceding edge node.
     * @return A node preceding the edge.
     */
    public GraphNodeData getLinkFrom()
    {
        return linkFrom;
    }


    /**
     * Sets the preceding edge node.
     */
    public void setLinkFrom( GraphNodeData linkFrom )
    {
        this.linkFrom = linkFrom;
    }


    /**
     * Return the successor edge node.
     * @return A node successor to the edge.
     */
    public GraphNodeData getLinkTo()
    {
        return linkTo;
    }


    /**
     * Sets the successor edge node.
     */
    public void setLinkTo( GraphNodeData linkTo )
    {
        this.linkTo = linkTo;
    }



    /**
     * Return the edge label
     * @return java.lang.String  (the value of the edge label)
     */
    public String getLabel() {
        return label;
    }


    /**
     * Sets the edge label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Return the tooltip of this edge.
     * @return java.lang.String
     */
    public String getTooltip() {
        return tooltip;
    }


    /**
     * Sets the tooltip of this edge.
     */
    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }


    /**
     * returns the edge state
     * @return boolean
     */
    public boolean isSelected() {
        return selected;
    }


    /**
     * set the edge state
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * Return a value indicating whether or not drawing an arrow head for
     * the edge or not.
     * @return boolean   (the value of isDrawArrow)
     */
    public boolean isDrawArrow() {
        return isDrawArrow;
    }

    /**
     * Set the value of isDrawArrow for this edge.
     */
    public void setDrawArrow(boolean drawArrow) {
        isDrawArrow = drawArrow;
    }

    /**
     * Indicates whether or not filling or not-filling-up the arrow
     * head for this edge.
     * @return boolean   (the values of isFillArrow)
     */
    public boolean isFillArrow() {
        return isFillArrow;
    }


    /**
     * Sets whether or not filling up the arrow head of this edge.
    */
    public void setFillArrow(boolean fillArrow) {
        isFillArrow = fillArrow;
    }

    /**
     * Returns the stored object. Changing it does not update the gaps; only setSelectionInsets
     * does that.
     */
    public InsetInfo getSelectionInsets() {
        return selectionInsets;
    }

    /**
     * The insets are stored before the gaps are derived, so a null argument fails in resetLinkGap
     * with the field already set to null.
     */
    public void setSelectionInsets(InsetInfo selectionInsets) {
        this.selectionInsets = selectionInsets;
        resetLinkGap(selectionInsets);
    }
    /**
     * Each gap is 6 plus the larger inset on its axis. For example, left 4, right 10, top 3 and
     * bottom 2 give a horizontal gap of 16 and a vertical gap of 9.
     */
    private void resetLinkGap(InsetInfo selectionInsets)
    {
        int bestHGap = 6;
    	int bestVGap = 6;
    	if(selectionInsets.left > selectionInsets.right)
    		bestHGap += selectionInsets.left;
		else
    		bestHGap += selectionInsets.right;

        if(selectionInsets.top > selectionInsets.bottom)
    		bestVGap += selectionInsets.top;
        else
    		bestVGap += selectionInsets.bottom;

    	horizontalGap = bestHGap;
    	verticalGap   = bestVGap;

    }
    public int getHorizontalGap() {
        return horizontalGap;
    }

    public void setHorizontalGap(int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }

    public int getVerticalGap() {
        return verticalGap;
    }

    public void setVerticalGap(int verticalGap) {
        this.verticalGap = verticalGap;
    }

    public int getConnectionStyle() {
        return connectionStyle;
    }

    /**
     * There is no range check: values other than the CONNECTION_STYLE constants are stored as they
     * are.
     */
    public void setConnectionStyle(int connectionStyle) {
        this.connectionStyle = connectionStyle;
    }

    /**
     * Returns the color of the edge.
     * @return ColorInfo
     */
    public ColorInfo getForeground() {
        // Colors are returned as stored, not copied.
        return foreground;
    }


    /**
     * Sets the color of the edge.
    */
    public void setForeground(ColorInfo color) {
        this.foreground = color;
    }

    public ColorInfo getBackground() {
        return background;
    }

    public void setBackground(ColorInfo background) {
        this.background = background;
    }




    /**
     * Returns the fill color of the arrow head for this edge.
     * @return ColorInfo
     */
    public ColorInfo getArrowFillColor() {
        return arrowFillFg;
    }

    /**
     * Sets the color to fill arrow head for this edge.
     */
    public void setArrowFillColor(ColorInfo arrowFillColor) {
        this.arrowFillFg= arrowFillColor;
    }


    public ColorInfo getSelectionColor() {
        return selectionColor;
    }
    public void setSelectionColor(ColorInfo selectionColor) {
        this.selectionColor = selectionColor;
    }
}
