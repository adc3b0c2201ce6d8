package com.selnorio.graphic.common.data;

import java.io.Serializable;

/**
 * GraphNodeData covers the following properties:
 * ID, name, labels, icons, position(x, y), background/foregroundColor
 * ,insets(show insets, select insets) etc
 */


public class GraphNodeData implements Serializable
{
    /******************** instance variables ****************/

    /** Unique identifier for this node */
    protected int ID=-1;

    /** Associates a node name with this node */
    protected String name;

    /** The label at the top center of the node */
    protected String upperCenterLabel;

    /**The label at the bottom center of the node */
    protected String lowerCenterLabel;

    /**The tooltip of this node. */
    protected String tooltip;

    /**The icon name of the node */
    protected String[] iconNames;

    /**the coordinate of the node */
    protected int x = 0;
    protected int y = 0;

    /**
     * The border height/width beyond the width/height of the node that is filled
     * in with the selection color
     */
    protected InsetInfo selectionInsets = new InsetInfo(6,6,6,6);

    /**Insets used between the node border and icon, lables */
    protected InsetInfo insets = new InsetInfo(1,1,1,1);

    /**The flag of the selection state of the node */
    protected boolean selected = false;

    /**The foreground and background color of the node */
    protected ColorInfo foreground = new ColorInfo(0,0,0,255);
    protected ColorInfo background = new ColorInfo(255,255,255,255);

    /** The node selection color*/
    protected ColorInfo selectionColor = new ColorInfo(200,200,255,255);


    /** color of the expansion-border color, if need to be drawn.*/
    protected ColorInfo expansionBorderColor = new ColorInfo(0,0,0,255);

    /**
     * Defaults: the border and expansion icon are drawn on expansion, the plain border is off, and
     * the node starts collapsed, flat and unfilled.
     */
    protected boolean drawBorderOnExpansion = true;
    protected boolean drawExpansionIcon = true;
    protected boolean drawBorder = false;
    protected boolean drawHeaderFooterOnExpansion = true;
    protected boolean expanded = false;
    protected boolean is3D = false;
    protected boolean filled = false;


    /** The location to draw the expansion sign, default as upper-left corner. */
    protected int expansionSignLocation = com.selnorio.graphic.common.AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_LEFT_CORNER;

    /************************* constructors **********************/

    /**Constructor*/
    public GraphNodeData(int ID )
    {
        // Every constructor sets the ID, so a constructed node never keeps the -1 default.
        this.ID = ID;
    }


    /**
     * The tooltip defaults to the lower center label.
     */
    public GraphNodeData(int ID, String lowerCenterLabel, String[] icons )
    {
    	this.ID = ID;
        this.lowerCenterLabel = lowerCenterLabel;
        // The tooltip is copied from the label only here. A later setLowerCenterLabel leaves it
        // unchanged.
        tooltip = lowerCenterLabel;
        // The icon array is kept by reference, so later changes to the caller's array show up in
        // this node.
        iconNames = icons;
    }


    public GraphNodeData(int ID, String lowerCenterLabel, String tooltip, String[] icons )
    {
    	this.ID = ID;
	    this.lowerCenterLabel = lowerCenterLabel;
        this.tooltip = tooltip;
        iconNames = icons;
    }


    public GraphNodeData(int ID, String upperCenterLabel, String lowerCenterLabel,
    	String tooltip, String[] iconNames) {
    	this.ID = ID;
        this.upperCenterLabel = upperCenterLabel;
        this.lowerCenterLabel = lowerCenterLabel;
        this.tooltip = tooltip;
        this.iconNames = iconNames;
    }


    public GraphNodeData(int ID, String name,
						 String upperCenterLabel, String lowerCenterLabel,
	   					 String tooltip, String[] iconNames,
                         int x, int y,
						 InsetInfo selectionInsets,
						 InsetInfo nodeInsets,
	   					 boolean isSelected)
    {
    	this.ID       		  = ID;
	    this.name             = name;
        this.upperCenterLabel = upperCenterLabel;
        this.lowerCenterLabel = lowerCenterLabel;
        this.tooltip          = tooltip;
	    this.iconNames 	      = iconNames;
        this.x                = x;
        this.y                = y;
	    // These replace the default insets even when null, and the getters then return null.
	    this.selectionInsets  = selectionInsets;
	    this.insets    		  = nodeInsets;
        this.selected		  = isSelected;
    }


    public int getID() {
        return ID;
    }

    public void setID( int ID ) {
        this.ID = ID;
    }


    public boolean isSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public String getName() {
        return name;
    }


    public void setName( String name )
    {
        this.name = name;
    }


    /**
     * Gets the tooltip associated with this node.
    */
    public String getTooltip()
    {
        return tooltip;
    }


    /**
     * Sets the tooltip for displaying when highlighted with the mouse
    */
    public void setTooltip( String tooltip )
    {
        this.tooltip = tooltip;
    }

    /**
     * Each node gets its own color objects, but the getters return them as stored, not copied.
     */
    public ColorInfo getBackground() {
        return background;
    }


    public void setBackground( ColorInfo background ) {
        this.background = background;
    }


    /**
     * Returns the color of the node.
    */
    public ColorInfo getForeground() {
        return foreground;
    }


    /**
     * Sets the color of the node.
    */
    public void setForeground( ColorInfo color ) {
        this.foreground = color;
    }


    public ColorInfo getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor( ColorInfo selectionColor ) {
        this.selectionColor = selectionColor;
    }


    public String getUpperCenterLabel() {
        return upperCenterLabel;
    }


    public void setUpperCenterLabel( String upperCenterLabel ) {
        this.upperCenterLabel = upperCenterLabel;
    }


    public String getLowerCenterLabel() {
        return lowerCenterLabel;
    }


    public void setLowerCenterLabel( String lowerCenterLabel ) {
        this.lowerCenterLabel = lowerCenterLabel;
    }


    /**
     * Gets the names of the icons used to decorate this node.
	*/
    public String[] getIconNames() {
        // Returns the stored array itself, so writing to it changes this node's icons.
        return iconNames;
    }


    /**
	 * Sets the names of the icons to use to decorate this node.
	*/
    public void setIconName( String[] iconNames ) {
        // Stores the whole array by reference, to pair with getIconNames.
        this.iconNames = iconNames;
    }


    public void setSelectionInsets( InsetInfo insetInfo ){
        selectionInsets = insetInfo;
    }


    public InsetInfo getSelectionInsets(){
        return selectionInsets;
    }


    public void setInsets( InsetInfo insetInfo ){
        insets = insetInfo;
    }


    public InsetInfo getInsets(){
        return insets;
    }


    /**
     * Returns the node label.
     */
    public String toString()
    {
        // This can be null, because the ID-only constructor leaves the lower label unset.
        return getLowerCenterLabel();
    }


    public void setX(int x)
    {
        this.x = x;
    }


    public void setY(int y)
    {
        this.y = y;
    }


    public int getX()
    {
        return x;
    }


    public int getY()
    {
        return y;
    }

    public boolean isDrawBorderOnExpansion()
    {
        return drawBorderOnExpansion;
    }


    public void setDrawBorderOnExpansion(boolean drawBorderOnExpansion)
    {
        this.drawBorderOnExpansion = drawBorderOnExpansion;
    }

    public boolean isDrawExpansionIcon()
    {
        return drawExpansionIcon;
    }


    public void setDrawExpansionIcon(boolean drawExpansionSign)
    {
        this.drawExpansionIcon = drawExpansionSign;
    }

    public boolean isDrawBorder()
    {
        return drawBorder;
    }


    public void setDrawBorder(boolean drawBorder)
    {
        this.drawBorder = drawBorder;
    }

    public boolean isDrawHeaderFooterOnExpansion()
    {
        return drawHeaderFooterOnExpansion;
    }


    public void setDrawHeaderFooterOnExpansion(boolean drawHeaderFooterOnExpansion)
    {
        this.drawHeaderFooterOnExpansion = drawHeaderFooterOnExpansion;
    }

    public boolean isExpanded()
    {
        return expanded;
    }


    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public boolean is3D()
    {
        return is3D;
    }


    public void set3D(boolean is3D)
    {
        this.is3D = is3D;
    }

    public boolean isFilled()
    {
        return filled;
    }


    public void setFilled(boolean filled)
    {
        this.filled = filled;
    }

    public ColorInfo getExpansionBorderColor()
    {
        return expansionBorderColor;
    }


    public void setExpansionBorderColor(ColorInfo expansionBorderColor)
    {
        this.expansionBorderColor = expansionBorderColor;
    }


    public int getExpansionSignLocation()
    {
        return expansionSignLocation;
    }


    /**
     * Expects one of the EXPANSION_SIGN_LOCATION constants, 10 to 21; any other int is stored
     * without a check.
     */
    public void setExpansionSignLocation(int expansionSignLocation)
    {
        this.expansionSignLocation = expansionSignLocation;
    }

}
