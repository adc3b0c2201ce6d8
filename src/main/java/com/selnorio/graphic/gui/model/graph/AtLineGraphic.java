package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.common.AtGraphicConstants;
import com.selnorio.graphic.gui.model.AtLineMath;
import com.selnorio.graphic.gui.util.AtChartGuiConstants;
import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.Vector;

public class AtLineGraphic extends AtGridGraphic {

    //constants
    
    /**
     * The default line thickness used for the selection insets. 
     */
    public static int DEFAULT_LINE_THICKNESS = 5;
    
    /**
     * The default diagonal distance between the arrow base and the arrow termination. 
     */
    public static int DEFAULT_ARROW_BASE_DIAGONAL_DISTANCE = 15;
    
    /**
     * The default diagonal distance between the arrow base and the 
     * arrow base left and arrow base right. 
     */
    public static int ARROW_BASE_HALF_WIDTH = 5;
    
    /**
     * The diagonal distance between the arrow base and the arrow termination point.
     */
    protected int arrowBaseDiagonalDistance = DEFAULT_ARROW_BASE_DIAGONAL_DISTANCE;
    
    
    /**
     * Set the diagonal distance between the arrow base and the arrow termination.
     * This controls the length of the arrow.
     * @param distance the distance from the base to the front of the arrow
     */
    public void setArrowBaseDiagonalDistance(int distance)
    {
        this.arrowBaseDiagonalDistance = distance;
        // The arrow points are recomputed from the current ends right away, so the arrow shape
        // follows the new length.
        recalculateArrowPoints(this.getStartPoint(), this.getEndPoint());
    }
    
    /**
     * Gets the diagonal distance between the arrow base and the arrow termination.
     * @return  int  the distance from the base to the front of the arrow
     */
    public int getArrowBaseDiagonalDistance()
    {
        return this.arrowBaseDiagonalDistance;
    }
    
    /**
     * The half width of the base 
     */
    protected int arrowBaseHalfWidth = ARROW_BASE_HALF_WIDTH;
    
    /**
     * Set the half width of the arrowbase.
     * This controls the width of the arrow as well.
     * @param width the half width of the base
     */
    public void setArrowBaseHalfWidth(int width)
    {
        this.arrowBaseHalfWidth = width;
        // The arrow points are recomputed from the current ends right away, so the arrow shape
        // follows the new width.
        recalculateArrowPoints(this.getStartPoint(), this.getEndPoint());
    }
    
    /**
     * Gets the arrow base half width.
     * @return  int  the half width of the arrow
     */
    public int getArrowBaseHalfWidth()
    {
        return this.arrowBaseHalfWidth;
    }
    
   /**
     * Whether or not to draw the line with an arrowhead pointer.
     */
    protected boolean isPaintArrow = false;

    protected Color arrowForeground = AtChartGuiConstants.ARROW_COLOR;
    
    /**
     * The central point of the arrow base.
     */
    protected Point2D.Double arrowBase;
    /**
     * The left corner of the arrow base.
     */
    protected Point2D.Double arrowBaseLeft;
    /**
     * The right corner of the arrow base.
     */
    protected Point2D.Double arrowBaseRight;
    
    /**
     * This shape is an arrow shape that has an arrow head facing in the same direction as 
     * the line.
     */
    protected Shape arrowShape = new Polygon();    
    
    
    /**
     * This is the area which is painted to indicate that the item is selected.
     */
    protected Polygon lineSelectionBBox = new Polygon(); 
    
    /**
     * The ending point of the line.
     */
    protected Point2D p2 = new Point2D.Double(0,0);
    
    /**
     * Handles the line calculations.
     */
    private IntersectionProvider provider = new IntersectionProvider();
    
    
    /**
     * Constructor
     */
    public AtLineGraphic()
    {
        super();
        // The line is painted in the border color unless a foreground is set later.
        this.setForeground(this.getBorderColor());
        // Only the left and right insets are non-zero. The overriding setSelectionInsets passes
        // them to the selection box calculation.
        this.setSelectionInsets(new Insets(0,DEFAULT_LINE_THICKNESS,0,DEFAULT_LINE_THICKNESS));
    }
    
    /**
     * Constructor 
     * @param p1  Point2D  The start point of the line.
     * @param p2  Point2D  The end point of the line.
     */
    public AtLineGraphic(Point2D p1, Point2D p2)
    {
        super(p1);
        this.p2 = p2;
        this.setForeground(this.getBorderColor());
        this.setSelectionInsets(new Insets(0,DEFAULT_LINE_THICKNESS,0,DEFAULT_LINE_THICKNESS));
        
        // Width and height are signed differences: from (10,10) to (4,20) gives width -6 and
        // height 10.
        this.setBounds((int)p1.getX(), (int)p1.getY(), (int)(p2.getX()-p1.getX()),(int)(p2.getY()-p1.getY()));
    }
    
    /**
     * Set whether or not to paint an arrowhead at the end of the line.
     * @param isPaintArrow  boolean
     */
    public void setPaintArrow(boolean isPaintArrow)
    {
        this.isPaintArrow = isPaintArrow;
    }
    
    /**
     * Whether or not an arrow head will be painted at the end of the line.
     * @return boolean  Whether or not an arrow head will be painted
     */
    public boolean isPaintArrow()
    {
        return this.isPaintArrow;
    }
    
    /** 
     * Get the foreground color of the arrow at the end of the line.
     * @return Color  The foreground color of the arrow.
     */
    public Color getArrowForeground()
    {
        return this.arrowForeground;
    }
    
    /**
     * Set the foreground color of the arrow.
     * @param color
     */
    public void setArrowForeground(Color color)
    {
        this.arrowForeground = color;
    }
    
    
    /**
     * Sides of the boxes at the start and the end of the line where the line
     * meets them, used to calculate the selection box.
     */
    protected int srcBBoxSide = AtGraphicConstants.BBOX_RIGHT;
    protected int destBBoxSide = AtGraphicConstants.BBOX_LEFT;
    
    /**
     * Sets the side of the box at the start of the line.
     * This is used to calculate the selection box of the line.  
     * @param side the side code, one of the BBOX constants.
     */
    public void setOriginatingBBoxSide(int side)
    {
        // This takes effect at the next setStartPoint, setEndPoint or setSelectionInsets call; the
        // selection box is not rebuilt here.
        srcBBoxSide = side;
    }
    
    /**
     * This is the side of the box at the start of the line. 
     * @return
     */
    public int getOriginatingBBoxSide()
    {
        return srcBBoxSide;
    }

    /**
     * Sets the side of the box at the end of the line.
     * This is used to calculate the selection box of the line.  
     * @param side the side code, one of the BBOX constants.
     */
    public void setDestinationBBoxSide(int side)
    {
        // The same applies here: the selection box picks this up only when it is next rebuilt.
        destBBoxSide = side;
    }
    
    /**
     * This is the side of the box at the end of the line. 
     * @return
     */
    public int getDestinationBBoxSide()
    {
        return destBBoxSide;
    }
    
    /**
     * Sets the end point of the line, and also adjusts the size and location of the BBox.
     * After the end point is added to the Line, we create the 
     * box used for selection.
     */
    public void setEndPoint(Point endPoint)
    {
        // This keeps the caller's Point instance, so later changes to that object move the end.
        // The arrow points are not recomputed here; call recalculateArrowPoints after moving an
        // end.
        p2 = endPoint;
        
        Point p1 = new Point((int)super.getPoint().getX(), (int)(super.getPoint().getY()));
        Point p2 = endPoint;
        lineSelectionBBox = AtChartUtil.getLineSelectionBBox(p1, p2, srcBBoxSide, destBBoxSide,this.getSelectionInsets());   
    }
    
    /**
     * Sets the start point of the line, and also adjusts the size and location of the BBox.
     * After the start point is added to the Line, we create the 
     * box used for selection.
     */
    public void setStartPoint(Point startPoint)
    {
       
        super.setPoint(startPoint);
        
        Point p1 = startPoint;
        // The end point is truncated to whole pixels for the selection box.
        Point p2 = new Point((int)this.p2.getX(), (int)(this.p2.getY()));

        lineSelectionBBox = AtChartUtil.getLineSelectionBBox(p1, p2, srcBBoxSide, destBBoxSide,this.getSelectionInsets());   
    }
    
    /**
     * Sets the ends of the Line to the specified locations and sets the
     * bounds to the box of both ends, grown by 200 on each side.
     * @param pointFrom - the starting x,y of the line segment
     * @param pointTo - the ending x,y of the line segment
     */
    public void setEnds(Point2D pointFrom, Point2D pointTo)
    {
        provider.theProvider.setEnds(pointFrom, pointTo); 
    }
    
    /**
     * Overrides. Set the selectionInsets of the graphics
     * @param selectionInsets - the insets used for bounding box adjustment
     */
    public void setSelectionInsets(Insets selectionInsets)
    {
        super.setSelectionInsets(selectionInsets);

        Point p1 = new Point((int)this.getStartPoint().getX(), (int)(this.getStartPoint().getY()));
        Point p2 = new Point((int)this.getEndPoint().getX(), (int)(this.getEndPoint().getY()));
        lineSelectionBBox = AtChartUtil.getLineSelectionBBox(p1, p2,srcBBoxSide, destBBoxSide,this.getSelectionInsets());   
    }
    
    /**
     * Get the startpoint of the line
     * @return
     */
    public Point2D getStartPoint()
    {
        return super.getPoint();
    }

    /**
     * Get the endpoint of the line
     * @return
     */
    public Point2D getEndPoint()
    {
        return p2;
    }
    
    /**
     * Returns the bounds of the selection box of the line.
     */
    public Rectangle getBounds()
    {
        return lineSelectionBBox.getBounds();
    }
    
    /**
     * Whether the point lies within the selection box of the line.
     */
    public boolean contains(Point p)
    {
        // Hit testing uses only the selection polygon, so its insets and end box sides decide how
        // close to the line a point must be.
        return lineSelectionBBox.contains(p);
    }

    
    
    /**
     * Desc: Debug method for outputting the points that define the bounding box.
     * @return String - The string that describes the points that define the area to be painted.
     */
	protected String debugAreaPoints(){
		StringBuffer buf = new StringBuffer();

		int[] xPoints = lineSelectionBBox.xpoints;
		int[] yPoints = lineSelectionBBox.ypoints;
        buf.append("Line Area: [");
		for(int i=0;i<lineSelectionBBox.npoints;i++)
		{
            buf.append("("+xPoints[i]+","+yPoints[i]+")");
		}
		buf.append("]");

		String retStr = buf.substring(0);
		buf.delete(0, buf.length());
		return retStr;
	}

	
	/**
	 * Get the intersection between the Line supplied and the line defined by this node.
	 * @param line1 Line2D to compute the intersection with.  
	 * @return Point2D for the intersection of the line to the node.
	 */
	public Point2D getIntersectionPoint(Line2D line1) {
		//delegate the type-specific processing to the provider class.
		return provider.theProvider.getIntersectionPoint(line1);
	}

  /**
   * recalculates the arrow points based on the  configuration distances from the 
   * arrow base diagonal distance and the arrow base half width
   * NOTE: This method is called only when something affecting the arrow changes, like
   * the arrow base diagonal distance.  This method ensures that all the points are recalculated
   * and valid.
   * @param pointFrom
   * @param pointTo
   */
  public void recalculateArrowPoints(Point2D pointFrom, Point2D pointTo) {
	  provider.theProvider.recalculateArrowPoints(pointFrom, pointTo);
  }
	
	/**
	 * Used primarily for testing, use this to get the arrow shape
	 * @return Shape shape of the arrow
	 */
	public Shape getArrowShape(){
		return arrowShape;
	}
	
	/**
	 * Get the central point of the arrow base.
	 * This is strictly used for testing purposes
	 * @return  Point2D  Central point of the arrow base
	 */
	public Point2D getArrowBasePoint(){
		if(arrowBase != null){
			// This returns a copy so callers cannot move the stored base. It is null until the
			// arrow points have been calculated once.
			return new Point2D.Double(arrowBase.getX(), arrowBase.getY());
		}
		
		return null;
	}
   
	/**
	 * Provider interface to all the heavy lifting and type-specific calculations.
	 */
	private class IntersectionProvider implements Serializable{
		//provider class instance for handling the calc'ns.
		TheProvider theProvider = new TheProvider();
		
		/**
		 * The core provider class or "mediator" that isolates the type-specific calculations.
		 */
		class TheProvider implements Serializable{
			AtLineMath lineMath = new AtLineMath();
			
			/**
			 * callback which recalculates the arrow shape information
			 * 
			 */
			void recalculateArrowPoints(Point2D pointFrom, Point2D pointTo)
			{
			  Vector arrowPointsRetList = new Vector();
			  calculateArrowPoints(new Point2D.Double(pointFrom.getX(), pointFrom.getY()),
								   new Point2D.Double(pointTo.getX(), pointTo.getY()), 
								   AtLineGraphic.this.getArrowBaseDiagonalDistance(),
								   AtLineGraphic.this.getArrowBaseHalfWidth(),
								   arrowPointsRetList);
			
			  // These fields must be assigned before createArrowShape, which reads them.
			  AtLineGraphic.this.arrowBase = (Point2D.Double)arrowPointsRetList.get(0);
			  AtLineGraphic.this.arrowBaseLeft = (Point2D.Double)arrowPointsRetList.get(1);
			  AtLineGraphic.this.arrowBaseRight = (Point2D.Double)arrowPointsRetList.get(2);
			  AtLineGraphic.this.arrowShape = createArrowShape(); // recreate polygon with updated points
			}
			
			/**
			 * Creates a shape which looks like an arrow and is aligned with the line's
			 * angle.
			 * @return
			 */
			Polygon createArrowShape()
			{
			  // The tip is taken from the current end point, not from the pointTo argument, and is
			  // truncated to whole pixels.
			  Point2D.Double tip = new Point2D.Double((int)AtLineGraphic.this.getEndPoint().getX(), (int)AtLineGraphic.this.getEndPoint().getY());
			  
			  Polygon arrowShape;
			  arrowShape = new Polygon();
			  // The base centre lies on the straight edge between the two corners, so the polygon
			  // outlines a triangle with an extra vertex on its base.
			  arrowShape.addPoint((int)tip.x, (int)tip.y);
			  arrowShape.addPoint((int)AtLineGraphic.this.arrowBaseLeft.x, (int)AtLineGraphic.this.arrowBaseLeft.y);
			  arrowShape.addPoint((int)AtLineGraphic.this.arrowBase.x, (int)AtLineGraphic.this.arrowBase.y);
			  arrowShape.addPoint((int)AtLineGraphic.this.arrowBaseRight.x, (int)AtLineGraphic.this.arrowBaseRight.y);

			  return arrowShape;
			}

			void setEnds(Point2D pointFrom, Point2D pointTo)
			{
				//set Graphic start and end points
				AtLineGraphic.this.setStartPoint(new Point((int)pointFrom.getX(), (int)pointFrom.getY()));
				// setEndPoint runs after setStartPoint, so the selection box it builds uses both
				// new ends.
				AtLineGraphic.this.setEndPoint(new Point((int)pointTo.getX(), (int)pointTo.getY()));
				
				//set graphic bounding box
				Rectangle bbox = calculateBBox(pointFrom, pointTo);
				// Example: from (50,60) to (150,160) gives (50,60,100,100), which grows to
				// (-150,-140,500,500) and is clamped to (0,0,500,500). Clamping moves the origin
				// without changing width or height.
				bbox.grow(BBOX_GROWTH, BBOX_GROWTH);
				
				if(bbox.x < 0) bbox.x = 0;
				if(bbox.y < 0) bbox.y = 0;
				// getBounds in this class reports the selection box, not this rectangle.
				AtLineGraphic.this.setBounds(bbox);
			}

			/**
			 * Calculates the bounding box of the lines represented by supplied points.
			 * It searches for min and max x,y values and puts them in the rectangle.
			 * @param from
			 * @param to
			 * @return
			 */
			Rectangle calculateBBox(Point2D from, Point2D to){
				// The -1 values are always overwritten. Equal coordinates fall into the else
				// branches with the same result.
				int minX=-1,minY=-1,maxX=-1,maxY=-1;
			
				if(from.getX() < to.getX())
				{
				  minX = (int)from.getX();		
				  maxX = (int)to.getX();
				}
				else
				{
				  minX = (int)to.getX();		
				  maxX = (int)from.getX();
				}

				if(from.getY() < to.getY())
				{
				  minY = (int)from.getY();		
				  maxY = (int)to.getY();
				}
				else
				{
				  minY = (int)to.getY();		
				  maxY = (int)from.getY();
				}
			
				// Min and max are ordered before subtracting, so width and height are never
				// negative.
				return new Rectangle(minX,minY,maxX-minX,maxY-minY);
			}

			/**
			 * The intersection of one line with another on the plane
			 * @param line1
			 * @return
			 */
			Point2D getIntersectionPoint(Line2D line1){
				//build the nominator
				double numerator = (p2.getY() - point.getY()) * 
							  (point.getX() - line1.getX1());
				numerator -= (p2.getX() - point.getX()) * 
							  (point.getY() - line1.getY1());
			
			
				//build the denominator
				double denominator = (p2.getY() - point.getY()) * 
								(line1.getX2() - line1.getX1());
				denominator -= (p2.getX() - point.getX()) * 
								(line1.getY2() - line1.getY1());

				// This intersects the infinite lines through this line (point to p2) and line1. t
				// is the parameter along line1 and is not limited to 0..1. Parallel lines give
				// denominator = 0, and double division then yields an infinite or NaN t instead of
				// an exception. Example: this line (0,0)-(10,10) and line1 (0,10)-(10,0) give
				// numerator = 100, denominator = 200, t = 0.5, result (5,5).
				double t = numerator / denominator;
    
				//calculate the x intercept
				double x = line1.getX1() + (line1.getX2() - line1.getX1())*t;
				//calculate the y intercept
				double y = line1.getY1() + (line1.getY2() - line1.getY1())*t;
    
				//Create a point object with the values
				return new Point2D.Double(x,y);
			}

			/**
			 * method calculates the points of the arrow and also the arrowbase
			 * @param p1  Point2D 
			 * @param p2  Point2D 
			 * @param arrowBaseDiagonalDistance
			 * @param arrowBaseHalfWidth
			 * @param retList  Vector that receives the arrow base, the arrow base left and the arrow base right
			 */
			void calculateArrowPoints(Point2D.Double p1, Point2D.Double p2, int arrowBaseDiagonalDistance, int arrowBaseHalfWidth, Vector retList)
			{
			  Point2D.Double p3 = new Point2D.Double();
			  Point2D.Double p4 = new Point2D.Double();
			  //right angel triangle...
			  double x=0,y=0;
			  double xdiff=0,ydiff=0,delta=0,delta_square=0,dx=0,dy=0,dx_dash=0,dy_dash=0;
			  ydiff = p2.y - p1.y;
			  xdiff = p2.x - p1.x;
			  
			  //avoid a division by zero for a vertical line
			  //(delta = y/0 : and its addjusted to be y/1
			  if (xdiff == 0) // line on same vertical axis
			  {
				xdiff = 1;
			  }
				  
				  
			  //calculate the change in y relative to change in x.
			  delta = ydiff/xdiff;
		  
			  delta_square = Math.pow(delta,2); // this will be used later...
		  
			  //arrow diagonal distance is the hipotenuse c 
			  //dx and dy are defined s.t. -> c**2 = dx**2 + dy**2
			  //this equation solves dx for dy by substitution..)
			  double diagonal_dist_sq = arrowBaseDiagonalDistance * arrowBaseDiagonalDistance;
			  // Solves c^2 = dx^2 + dy^2 with dy = delta*dx, so dx = c / sqrt(delta^2 + 1). For a
			  // line from (0,0) to (30,40) and a distance of 15: delta = 4/3, dx_sq = 225 / (25/9)
			  // = 81, so dx = 9 and dy = 12.
			  double dx_sq = diagonal_dist_sq / (delta_square + 1);
			  dx = Math.sqrt(dx_sq);
			  dy = delta * dx; // this is the y arm of the right angel triangle...
			  
			  //for the base half width calculation dx_dash and dy_dash are calculated based
			  //on arrowBaseHalfwidth...
			  
			  double diagonal_base_dist_sq = arrowBaseHalfWidth * arrowBaseHalfWidth;
			  // Same substitution for the half width, but with the roles swapped so that (dx_dash,
			  // -dy_dash) is perpendicular to the line direction (1, delta). With the example
			  // above and a half width of 5: dy_dash = 3, dx_dash = 4, and (4,-3)·(3,4) = 0.
			  double dx_dash_sq = diagonal_base_dist_sq / (delta_square + 1);
			  dy_dash = Math.sqrt(dx_dash_sq);
			  dx_dash = delta*dy_dash;
			  
			  //Middle of arrow base calculation
			  //==================================
			  // -- Quadtrant 1 
			  if(p2.y < p1.y && p2.x > p1.x)
			  {
				 y = p2.y + Math.abs(dy);
				 x = p2.x - Math.abs(dx);
							  
				 p3.x = x + dx_dash;
				 p3.y = y - dy_dash;

				 p4.x = x - dx_dash;
				 p4.y = y + dy_dash;
			  }
			  else // -- Quadrant 3
				if(p2.y > p1.y && p2.x < p1.x)
				{
				  y = p2.y - Math.abs(dy);
				  x = p2.x + Math.abs(dx);
				  
				  p3.x = x + dx_dash;
				  p3.y = y - dy_dash;

				  p4.x = x - dx_dash;
				  p4.y = y + dy_dash;
				}
				else // -- Quadrant 4
				if(p2.y > p1.y && p2.x > p1.x)
				{
					  y = p2.y - Math.abs(dy);
					  x = p2.x - Math.abs(dx);		  

					  p3.x = x + dx_dash;
					  p3.y = y - dy_dash;

					  p4.x = x - dx_dash;
					  p4.y = y + dy_dash;
				}
				else // -- Quadrant 2
				if(p2.y < p1.y && p2.x < p1.x) 
				{  
					  y = p2.y + Math.abs(dy);
					  x = p2.x + Math.abs(dx);
				
					  p3.x = x + dx_dash;
					  p3.y = y - dy_dash;
				
					  p4.x = x - dx_dash;
					  p4.y = y + dy_dash;
				}
				//note the case (p2.y == p1.y) is when the line is horizontal
				//and case (p2.x == p1.x) is when the line is vertical
				else // quadrant 1 -> x axis to the right and is parallel to the x axis
				if(p2.y == p1.y && p2.x > p1.x)
				{
						y = p2.y;
						x = p2.x - Math.abs(dx);
						  
					  p3.x = x;
					  p3.y = p2.y + arrowBaseHalfWidth;

					  p4.x = x;
					  p4.y = p2.y - arrowBaseHalfWidth;
				}
				else // quadrant 3 -> x axis to the left and is parallel to the x axis
				if (p2.y == p1.y && p2.x < p1.x) 
				{
					y = p2.y;
					x = p2.x + Math.abs(dx);
				  
					  p3.x = x;
					  p3.y = p2.y + arrowBaseHalfWidth;

					  p4.x = x;
					  p4.y = p2.y - arrowBaseHalfWidth;
				}
				else // quadrant 2 -> y axis upwards (to the top) and is parallel to the y axis
				if (p2.x == p1.x && p2.y < p1.y) 
				{  
					  y = p2.y + arrowBaseDiagonalDistance;
					  x = p2.x;
				  
					  p3.x = p2.x + arrowBaseHalfWidth;
					  p3.y = y;

					  p4.x = p2.x - arrowBaseHalfWidth;
					  p4.y = y;
				}
				else // quadrant 4 -> y axis downwards (to the bottom) and is parallel to the y axis
				if (p2.x == p1.x && p2.y > p1.y) 
				{  
					  y = p2.y - arrowBaseDiagonalDistance;
					  x = p2.x;

					  p3.x = p2.x + arrowBaseHalfWidth;
					  p3.y = y;

					  p4.x = p2.x - arrowBaseHalfWidth;
					  p4.y = y;

				}
			  
				// When start and end coincide no branch matches, so the base and both corners stay
				// at (0,0).
				Point2D.Double arrowBase = new Point2D.Double(x,y);
				Point2D.Double arrowBaseLeft = p3;
				Point2D.Double arrowBaseRight = p4;
			  
				// The order base, left, right is relied on by recalculateArrowPoints, which reads
				// the entries by index 0, 1 and 2.
				retList.add(arrowBase);
				retList.add(arrowBaseLeft);
				retList.add(arrowBaseRight);
			} //end of calculateArrowPoints method
		}
	}

	/**
	 * Override to return a more meaningful string representation of the object.
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
	  StringBuffer buf = new StringBuffer();		

	  buf.append("AtLineGraphic: [");
	  buf.append("start point="+this.getStartPoint());
	  buf.append(", end point="+this.getEndPoint());
      buf.append("]");

	  return buf.toString();
	}

   	public void draw(Graphics g)
	{
		// g must be a Graphics2D, otherwise the cast throws ClassCastException.
		Graphics2D g2d = (Graphics2D)g;
	
		// The stroke is saved before setBasicGraphicProperties so that the caller's stroke is
		// restored at the end.
		Stroke oldStroke = g2d.getStroke();

		AtChartUtil.setBasicGraphicProperties(g, this);
		Color oldColor = g2d.getColor();

		int selectionType = this.getSelectionType();
	    
	    //selection type 1 fills the selection box of the line with the selection color
	    if((this.isSelected())&&(selectionType == TYPE_SELECTION_BACKGROUND)){
	      // The fill is painted before the line so the line stays visible on top of it.
	      g2d.setPaint(this.getSelectionColor());
	      g2d.fill(lineSelectionBBox);
	    
	    }
  
		// With no foreground, the line keeps whatever paint is current after
		// setBasicGraphicProperties.
		if (this.getForeground() != null){
		  g2d.setPaint(this.getForeground());
		}
		
		//DRAW LINE ITSELF
		if (point != null && p2 != null)
		{
		  g2d.drawLine((int)point.getX(), (int)point.getY(), (int)p2.getX(), (int)p2.getY());
		}

		//the arrow is filled in the arrow foreground, then outlined in the line's foreground
		if (isPaintArrow()) {
		  if (isFilled()) {
		    g2d.setPaint(getArrowForeground());
		    g2d.fill(getArrowShape());
		  }
		  g2d.setPaint(getForeground());
		  g2d.draw(getArrowShape());
		}
	  
		//selection type 2 lets the selection be painted by select()
		if((this.isSelected())&&(selectionType == TYPE_SELECTION_GRID)){
	      // Selection type 2 paints after the line, so its marks lie over it.
	      this.select(g2d);
	    }
		
	
		g2d.setColor(oldColor);
		g2d.setStroke(oldStroke);
	}
	
}
