package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Selection marker that paints eight square handles on the edges of its bounds, sized by gridSize.
 */
public class AtSelectionGraphic extends AtRectangleGraphic
{	
	protected Dimension gridSize=new Dimension(6,6);
	
	/**
	 * Starts as raised 3D, so draw uses fill3DRect for the handles until is3D or raised is
	 * changed.
	 */
	public AtSelectionGraphic(Rectangle r)
	{
		super(r);
		is3D=true;
		raised=true;
	}
	
	/**
	 * Stored without copying, and draw reads its width and height on every call, so it must not be
	 * null.
	 */
	public void setGridSize(Dimension d)
	{
		this.gridSize=d;
	}
	
	public void select(Graphics g)
	{
		draw(g);
	}
	
	public void unselect(Graphics g)
	{
		Rectangle bbox=getBounds();
		Graphics2D g2d=(Graphics2D)g;
		//Clear the rect
		g2d.clearRect(bbox.x,bbox.y,bbox.width,bbox.height);
		
		Paint orgPaint=g2d.getPaint();
		g2d.setPaint(getBackground());
		// One pixel wider and taller than the bounds, so it also covers the last column and row
		// that an outline drawn by drawRect over the same bounds reaches.
		g.fillRect(bbox.x, bbox.y,bbox.width+1,bbox.height+1);
		
		g2d.setPaint(orgPaint);
		
	}
	
	
	public void draw(Graphics g)
	{
		Graphics2D g2d=(Graphics2D)g;
		
		Stroke oldStroke=g2d.getStroke();
		
		// The stroke is saved before this call because it may change it; it is restored at the
		// end.
		AtChartUtil.setBasicGraphicProperties(g,this);
		
		Color orgColor=g2d.getColor();
		int gw=this.gridSize.width;
		int gh=this.gridSize.height;
		Rectangle bbox=this.getBounds();
		int w=bbox.width;
		int h=bbox.height;
		
		g2d.setPaint(this.getGridSelectionColor());
	    // Handles sit at the four corners and four edge midpoints, all inside the bounds. For
	    // bounds (0,0,100,40) and a 6x6 grid: top middle x=50-3=47, right column x=94, middle row
	    // y=20-3=17.
	    if(!this.is3D())
	    {
	    	//The Top Left
			g2d.fillRect(bbox.x,bbox.y,gw,gh);
			//The Top Middle
			g2d.fillRect(bbox.x+w/2-gw/2,bbox.y,gw,gh);
			//The Top Right
			g2d.fillRect(bbox.x+w-gw,bbox.y,gw,gh);
			//The Middle Right
			g2d.fillRect(bbox.x+w-gw,bbox.y+h/2-gh/2,gw,gh);
			//The Bottom Right
			g2d.fillRect(bbox.x+w-gw,bbox.y+h-gh,gw,gh);
			//The Bottom Center
			g2d.fillRect(bbox.x+w/2-gw/2,bbox.y+h-gh,gw,gh);
			//The Bottom Left
			g2d.fillRect(bbox.x,bbox.y+h-gh,gw,gh);
			//The Middle Left
			g2d.fillRect(bbox.x,bbox.y+h/2-gh/2,gw,gh);
	    }
	    else
	    {
	    	boolean raised=this.isRaised();
	    	//The Top Left
			g2d.fill3DRect(bbox.x,bbox.y,gw,gh,raised);
			//The Top Middle
			g2d.fill3DRect(bbox.x+w/2-gw/2,bbox.y,gw,gh,raised);
			//The Top Right
			g2d.fill3DRect(bbox.x+w-gw,bbox.y,gw,gh,raised);
			//The Middle Right
			g2d.fill3DRect(bbox.x+w-gw,bbox.y+h/2-gh/2,gw,gh,raised);
			//The Bottom Right
			g2d.fill3DRect(bbox.x+w-gw,bbox.y+h-gh,gw,gh,raised);
			//The Bottom Center
			g2d.fill3DRect(bbox.x+w/2-gw/2,bbox.y+h-gh,gw,gh,raised);
			//The Bottom Left
			g2d.fill3DRect(bbox.x,bbox.y+h-gh,gw,gh,raised);
			//The Middle Left
			g2d.fill3DRect(bbox.x,bbox.y+h/2-gh/2,gw,gh,raised);
	    	
	    }
	    
		g2d.setPaint(orgColor);
		g2d.setStroke(oldStroke);
	}
}
