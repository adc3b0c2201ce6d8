/*
 * Sizes and paints a tree-chart node as a vertical stack of an optional display name, icon and
 * description, centred in the node, with an optional expand/collapse icon beside it. The inner
 * content provider does both jobs. resizeBoundingBox sets the node's size from font metrics, icon
 * size, vertical gap and the normal and selection insets, and drawContent paints from the same
 * values in the same order, so the two must change together. The expanded flag chooses the
 * expansion icon, getObjectBounds reserves room for it, and drawing records where it landed so
 * isClickedOnExpandCollapse can hit-test later clicks.
 */
package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.util.AtChartGuiConstants;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.ImageIcon;

public class AtTreeNodeGraphic extends AtNodeGraphic
{
	private class ContentProvider implements Serializable
	{
    	
    	/**
    	 * Width is the widest of icon, name and description plus left and right insets, and height
    	 * stacks the present items with one vertical gap between neighbours. Example: name 40 wide
    	 * with font height 16, icon 32x32, description 60 wide, gap 4, all insets 2 and selection
    	 * insets 3 give width 60+2+2+3+3=70 and height 2+16+4+32+4+16+2+3+3=82.
    	 */
    	void resizeBoundingBox()
    	{
    		
    		Insets insets=getInsets();
    		ImageIcon icon=nodeObject.getIcon();
			int imgW=0,imgH=0;
			if(icon!=null)
			{
				imgW=icon.getIconWidth();
				imgH=icon.getIconHeight();
			}
			
			FontMetrics viewFm=AtTreeNodeGraphic.this.getFontMetrics();
			int nameW=0,nameH=0;		
			if(nodeObject.getDisplayName()!=null)
			{
				nameW=viewFm.stringWidth(nodeObject.getDisplayName());
				nameH=viewFm.getHeight();
			}
			
			int descW=0,descH=0;
			if(nodeObject.getDescription()!=null)
			{
				descW=viewFm.stringWidth(nodeObject.getDescription());
				descH=viewFm.getHeight();	
			}
			
			int maxW=imgW;
			if(maxW<nameW)
				maxW=nameW;	
			if(maxW<descW)
				maxW=descW;
			
			if(insets!=null)
			{
				maxW=maxW+insets.left;
				maxW=maxW+insets.right;
			}
			
			int maxH=0;
			if(insets!=null)
				maxH=insets.top;
			
			String dispName=nodeObject.getDisplayName();
			String description=nodeObject.getDescription();
    		
			// Each combination of present items has its own case so a gap is added only between
			// two items, never before the first or after the last.
			if(dispName==null && icon==null && description==null)
			{
				//do nothing;
			}
			else if(dispName!=null && icon==null && description==null)
			{
				maxH+=nameH;
			}
			else if(dispName==null && icon!=null && description==null)
			{
				maxH+=imgH;	
			}
			else if(dispName==null && icon==null && description!=null)
			{
				maxH+=descH;	
			}
			else if(dispName!=null && icon!=null && description==null)
			{
				maxH+=nameH;
				maxH+=getVerticalGap();
				maxH+=imgH;				
			}
			else if(dispName==null && icon!=null && description!=null)
			{
				maxH+=imgH;
				maxH+=getVerticalGap();
				maxH+=descH;				
			}
			else if(dispName!=null && icon==null && description!=null)
			{
				maxH+=nameH;
				maxH+=getVerticalGap();
				maxH+=descH;				
			}
			else if(dispName!=null && icon!=null && description!=null)
			{
				maxH+=nameH;
				maxH+=getVerticalGap();
				maxH+=imgH;
				maxH+=getVerticalGap();
				maxH+=descH;
			}
			
			
			if(insets!=null)
				maxH+=insets.bottom;
			
			// Selection insets are added whether or not the node is selected, so the computed size
			// does not depend on selection.
			Insets selectionInsets=getSelectionInsets();
			if(selectionInsets!=null)
			{
				maxW+=selectionInsets.left;
				maxW+=selectionInsets.right;
			
				maxH+=selectionInsets.top;
				maxH+=selectionInsets.bottom;
			}
			
			if(maxW<2)
				maxW=2;
			
			if(maxH<2)
				maxH=2;
    		
			
			setSize(maxW,maxH);
    	}
    	
    	
    	/**
    	 * Paints in a fixed order: background, then name, icon and description from the top inset
    	 * down, then the border, then the expansion icon, so later layers sit on top of earlier
    	 * ones.
    	 */
    	void drawContent(Graphics2D g2d,AtNodeObject node)
    	{
    		Rectangle bbox=AtTreeNodeGraphic.this.getBounds();
    		
    		Insets insets=AtTreeNodeGraphic.this.getInsets();
    		
    		// This class's getObjectBounds returns a fresh rectangle grown by the icon height plus
    		// one, so subtracting the icon height here leaves the content area one pixel taller
    		// than the superclass's object bounds.
    		Rectangle objBBox = getObjectBounds();
    		if(getExpansionIcon()!=null)
    			objBBox.height -= getExpansionIcon().getIconHeight();
    		
    		AtTreeNodeGraphic.this.getSelectionType();
    		
    		boolean bgSelection=false;
    		if(isSelected())
    			bgSelection=true;
    			
    		// When selected, the whole bounds take the selection colour and the object area is
    		// repainted with the background, so the selection colour shows only outside the object
    		// area.
    		if(bgSelection)
    		{
    			g2d.setPaint(getSelectionColor());
    			g2d.fill(bbox);
    			   
    			g2d.setPaint(getBackground());
    	        g2d.fill(objBBox);
    		}
    		else if(isFilled()) 
	        {
    			g2d.setPaint(getBackground());
    	        g2d.fill(objBBox);
	        }
    		
    		
    		
       	    
    		FontMetrics fm=AtTreeNodeGraphic.this.getFontMetrics();
			
			String displayName=nodeObject.getDisplayName();
			String description=nodeObject.getDescription();
			ImageIcon icon=nodeObject.getIcon();
			
			int fontH=fm.getHeight();
			int descent=fm.getDescent();
			
			int bboxCenterX=objBBox.x+objBBox.width/2;
			
			g2d.setPaint(getForeground());
			g2d.setFont(getFont());
			
			int sy=objBBox.y+insets.top;
			if(displayName!=null)
			{
				// Text is centred on the object area, with its baseline at the slot top plus font
				// height minus descent, so descenders end at the bottom of the slot that
				// resizeBoundingBox reserved. With sy 10, height 16 and descent 4 the baseline is
				// 22.
				int dispX=bboxCenterX-fm.stringWidth(displayName)/2;
				int dispY=sy;
				dispY+=fontH;
				dispY-=descent;
				
				g2d.setPaint(getForeground());
				g2d.drawString(displayName, dispX, dispY);
				
				sy+=fontH;
				sy+=getVerticalGap();
			}
			if(icon!=null)
			{
				Image image=icon.getImage();
				int iconX=bboxCenterX-icon.getIconWidth()/2;
				int iconY=sy;
				g2d.drawImage(image, iconX, iconY, null);
				
				sy+=icon.getIconHeight();
				sy+=getVerticalGap();
			}
			if(description!=null)
			{
				int descX=bboxCenterX-fm.stringWidth(description)/2;
				int descY=sy;
				descY+=fontH;
				descY-=descent;
				
				g2d.setPaint(getForeground());
				g2d.drawString(description,descX, descY);
				
			}
			
    		
			if(isDrawBorder())
			{
				Color borderColor=getBorderColor();
			   	g2d.setPaint(borderColor);
		 	    if(is3D())
		 	    {	
		 	    	g2d.draw3DRect(objBBox.x, objBBox.y, objBBox.width, objBBox.height,isRaised());
		 	    }
		 	    else
		 	    {
		 	    	g2d.drawRect(objBBox.x, objBBox.y, objBBox.width, objBBox.height);
		 	    }
			}
			
			// Drawn only when the node has children, drawing is enabled and an icon has been set;
			// vertical trees put it below the content and horizontal trees to its right.
			if(hasChildren() && isDrawExpansionIcon() && getExpansionIcon()!=null)
	 	    {
	 	    	ImageIcon expIcon=getExpansionIcon();
	 	    	int iconx=0,icony=0;
	 	    	// vertical: icon below the node, horizontal: icon to the right of the node
	 	    	if(getOrientation()==AtChartGuiConstants.VERTICAL)
	 	    	{
		 	    	iconx=((int)objBBox.getCenterX()-(expIcon.getIconWidth()/2));
		 	    	icony=objBBox.y+objBBox.height;
	 	    	}
	 	    	else if(getOrientation()==AtChartGuiConstants.HORIZONTAL)
	 	    	{
	 	    		iconx=objBBox.x+objBBox.width;
	 	    		icony=((int)objBBox.getCenterY()-(expIcon.getIconHeight()/2));
	 	    	}
	 	    	g2d.drawImage(expIcon.getImage(), iconx, icony, null);
	 	    	// Kept for isClickedOnExpandCollapse; when the icon is not drawn, the previous
	 	    	// rectangle stays in place.
	 	    	expandCollapseBbox=new Rectangle(iconx,icony,expIcon.getIconWidth(),expIcon.getIconHeight());
	 	    }
    		
    		
    	}   
    
    }
    
    
	
	 public static ImageIcon EXPANSION_ICON=AtExpandableNodeGraphic.DEFAULT_COLLAPSE_ICON;
	 
	 public static ImageIcon COLLAPSE_ICON=AtExpandableNodeGraphic.DEFAULT_EXPANSION_ICON;
	 
	 protected int orientation=AtChartGuiConstants.VERTICAL;
    
	 /**
	  * Null until setExpanded or toggleExpansion runs, so until then getObjectBounds adds no space
	  * and no expansion icon is drawn.
	  */
	 protected ImageIcon expansionIcon;
	 
	 /**
	  * Starts empty, so click tests return false until the expansion icon has been drawn once.
	  */
	 private Rectangle expandCollapseBbox=new Rectangle();
	
	 protected boolean expanded=false; //By default, the node is in collapsed state
	
	 protected boolean drawExpansionIcon=true;
	
	 protected boolean hasChildren=false;
	
		
     private ContentProvider provider=new ContentProvider();
	
    
	
	 public AtTreeNodeGraphic(AtNodeObject nodeObj){
		super(nodeObj); 
	 }
	
	/**
	 * Return true if the x,y coordinate is clicked on the expand/collapse button.
	 */
	 public boolean isClickedOnExpandCollapse(Point p){
		 if (expandCollapseBbox != null){
			 return expandCollapseBbox.contains(p);
		 }
		 
		 return false;
	 }
	 
	 public int getOrientation() {
		return orientation;
	}
	
	
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	
	public boolean hasChildren() {
		return hasChildren;
	}
	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
	public boolean isDrawExpansionIcon() {
		return drawExpansionIcon;
	}
	public void setDrawExpansionIcon(boolean drawExpansionIcon) {
		this.drawExpansionIcon = drawExpansionIcon;
	}
	
	
	public ImageIcon getExpansionIcon()
	{
		return this.expansionIcon;
	}
	
	
	/**
	 * Toggle the node's expansion state.
	 * If the current state is True, then the node will be set to False. Vice Versa.
	 *
	 */
	public void toggleExpansion(){
		expanded = !expanded;
		resetExpansionIcon();
	}
	
	public boolean isExpanded()
	{
		return this.expanded;
	}
	
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
		resetExpansionIcon();
	}
	
	protected void resetExpansionIcon(){
		 if (expanded){
			 expansionIcon = COLLAPSE_ICON;
		 }else{
			 expansionIcon = EXPANSION_ICON;
		 }
	}
	
	public void resizeBoundingBox()
	{
		if(this.provider==null)
			this.provider=new ContentProvider();
		this.provider.resizeBoundingBox();
	}
	
	protected void drawContent(Graphics2D g2d,AtNodeObject node)
	{
		this.provider.drawContent(g2d,node);
	}
	
	 /**
	  * Builds a new rectangle, so callers such as drawContent can shrink it without changing the
	  * one the superclass returned. When an expansion icon is set, the height grows by the icon
	  * height plus one to leave room for it.
	  */
	 public Rectangle getObjectBounds() {
        Rectangle objBbox = super.getObjectBounds();
        
        Rectangle modBbox = new Rectangle();
        modBbox.x = objBbox.x;
        modBbox.y = objBbox.y;
        modBbox.width = objBbox.width;
        modBbox.height = objBbox.height;
        
        ImageIcon expIcon = getExpansionIcon();
        if (expIcon != null){
        	modBbox.height = objBbox.height + expIcon.getIconHeight() + 1;	
        }
        
        return modBbox;
    }
    
	 
	
}
