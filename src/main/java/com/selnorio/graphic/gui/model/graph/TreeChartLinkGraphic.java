package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;
import com.selnorio.graphic.gui.util.AtChartGuiConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.Serializable;

public class TreeChartLinkGraphic extends AtLinkGraphic implements Serializable {
	public TreeChartLinkGraphic(AtLinkObject link) {
		super(link);
	}

	public void draw(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;	
		// Recomputed on every draw, so the line and arrow follow the nodes' current positions.
		resetPoints();
		
		recalculateArrowPoints(getStartPoint(), getEndPoint());
		
		
			Color oldColor = g2d.getColor();

			//set the foreground color of the line.
			if (getForeground() != null){
				g2d.setPaint(getForeground());
			}
			
			//Draw the line
			if (point != null && p2 != null){
				g.drawLine((int)point.getX()
						,(int)point.getY()
						,(int)p2.getX()
						,(int)p2.getY());
			}
			
			
			//draw the arrow
			if(isPaintArrow())
			{
				//paint the arrow if the flag is set.
				
				Shape arrow = getArrowShape();

				//fill the arrow
				if (isFilled() && (arrow != null)){
					g2d.setPaint(getArrowForeground());
					g2d.fill(arrow);
				}
				//draw the arrow
				g2d.setPaint(getForeground());
				
				g2d.draw(arrow);
			}
			
			g.setColor(oldColor);
	}
	
	
	/**
	 * Runs from the bottom center of the "to" node to the top center of the "from" node, or from
	 * its right side to the left side of the "from" node in a horizontal tree. If either
	 * node is null, it returns and the previous points and bounds are kept.
	 */
	void resetPoints()
	{
		AtNodeObject fromNodeObject=getLink().getLinkFrom();
		AtNodeObject toNodeObject=getLink().getLinkTo();
		if(toNodeObject==null || fromNodeObject==null)
			return;
					
		Rectangle r1=null;
		// A selected node uses its full bounds, so the link meets the selection margin rather than
		// the inner object area.
		if(!fromNodeObject.isSelected())
			r1=fromNodeObject.getObjectBounds();
		else
			r1=fromNodeObject.getBounds();
					
		Rectangle r2=null;
		if(!toNodeObject.isSelected())
			r2=toNodeObject.getObjectBounds();
		else
			r2=toNodeObject.getBounds();
					
		// In a horizontal tree the link runs from the parent's right side to the child's left side.
		boolean horizontal=toNodeObject instanceof AtTreeNodeObject
				&& ((AtTreeNodeObject)toNodeObject).getOrientation()==AtChartGuiConstants.HORIZONTAL;
		int x2=horizontal ? r2.x+r2.width : r2.x+r2.width/2;
		int y2=horizontal ? r2.y+r2.height/2 : r2.y+r2.height;
					
		int x1=horizontal ? r1.x : r1.x+r1.width/2;
		int y1=horizontal ? r1.y+r1.height/2 : r1.y;
				
			
		Point p1=new Point(x1,y1);
		Point p2=new Point(x2,y2);
		
			
		setStartPoint(p2);
		setEndPoint(p1);
					
		Rectangle bbox=calculateBBox(p1,p2);
		// Padding of 200 on each side, clamped at 0. For p1 (100,300) and p2 (150,200), the box
		// (100,200,50,100) grows to (-100,0,450,500) and x becomes 0.
		bbox.grow(BBOX_GROWTH, BBOX_GROWTH);
		if(bbox.x<0)
			bbox.x=0;
		if(bbox.y<0)
			bbox.y=0;
		setBounds(bbox);
	}

	/**
	 * The points can be in either order. Width and height are never negative, and coordinates are
	 * truncated to int.
	 */
	Rectangle calculateBBox(Point2D from,Point2D to)
	{
		int minX=-1,minY=-1,maxX=-1,maxY=-1;
		if(from.getX()<to.getX())
		{
			minX=(int)from.getX();
			maxX=(int)to.getX();
		}
		else
		{
			minX=(int)to.getX();
			maxX=(int)from.getX();
		}
		
		if(from.getY()<to.getY())
		{
			minY=(int)from.getY();
			maxY=(int)to.getY();
		}
		else
		{
			minY=(int)to.getY();
			maxY=(int)from.getY();
		}
	
		return new Rectangle(minX,minY,maxX-minX,maxY-minY);
	}
}
