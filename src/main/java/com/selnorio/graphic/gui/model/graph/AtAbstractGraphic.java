package com.selnorio.graphic.gui.model.graph;

import com.selnorio.resource.AtConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * <p>
 * An <code>AtAbstractGraphic</code> implements a base abstract class for
 * all chart graphics objects like rectangle, circle, arc....
 */

public abstract class AtAbstractGraphic implements AtGraphic
{
	/**
	 * A 3x3 ARGB tile: the top-left pixel is semi-transparent blue and a semi-transparent white
	 * dot fills the rest. It is used only through TRANSPARENT_TEXTURE_PAINT below.
	 */
	private static BufferedImage selectionBgImage =
		new BufferedImage (3, 3, BufferedImage.TYPE_INT_ARGB);

	/**
	 * Static initializers run in textual order, so the image is painted here before the texture
	 * paint further down is built from it.
	 */
	static
	{
		Graphics2D imgG = selectionBgImage.createGraphics ();

		imgG.setColor (new Color (0, 0, 204, 200));
		imgG.fillRect (0, 0, 1, 1);
		imgG.setColor (new Color (255, 255, 255, 200));
		imgG.fillOval (1, 1, 2, 2);
	}

	public static final Color SELECTION_BACKGROUND_NON_TRANSPARENT =
		AtConstants.SELECTION_BACKGROUND;

	/**
	 * The 2x2 anchor rectangle scales the 3x3 image down to a 2-pixel tile, which is repeated
	 * across the filled area.
	 */
	public static final TexturePaint TRANSPARENT_TEXTURE_PAINT =
		new TexturePaint (
				selectionBgImage,
				new Rectangle (0, 0, 2, 2));

	public static final Color SELECTION_BACKGROUND_TRANSPARENT =
		new Color (200, 200, 255, 255);

	public static final Color GRID_SELECTION_COLOR =
		new Color (153, 153, 255, 255);
	
	public Color getSelectionColor()
    {
        return bgSelectionColor;
    }

    public void setSelectionColor(Color bgSelectionColor)
    {
        this.bgSelectionColor = bgSelectionColor;
    }
    
    public Color getGridSelectionColor()
    {
        return gridSelectionColor;
    }

    public void setGridSelectionColor(Color selectionColor)
    {
        this.gridSelectionColor = selectionColor;
    }

	protected Color bgSelectionColor = SELECTION_BACKGROUND_TRANSPARENT;
	protected Color gridSelectionColor = GRID_SELECTION_COLOR;

    private static final Insets DEFAULT_INSETS = new Insets(6, 6, 6, 6);
	private static final Insets DEFAULT_SELECTION_INSETS = new Insets(10, 10, 10, 10);
	public static final Font DEFAULT_FONT = new Font("Arial", Font.PLAIN, 10);
	/**
	 * The metrics come from a throwaway JPanel when the class loads, so loading this class creates
	 * a Swing component.
	 */
	public static final FontMetrics DEFAULT_FONT_METRICS = new JPanel().getFontMetrics(DEFAULT_FONT);
	public static final int BBOX_GROWTH = 200;
	public static final int TYPE_SELECTION_BACKGROUND = 1;
	public static final int TYPE_SELECTION_GRID = 2;

    /**
     * Raw bounds. They may have zero or negative size; only getBounds() and getObjectBounds()
     * apply the 2-pixel minimum.
     */
    private Rectangle bbox = new Rectangle (0, 0, 0, 0);

	protected boolean filled = false;
	protected boolean is3D = false;
	protected boolean raised = false;
	protected boolean border = false;
	private boolean alignBorderToHeaderAndFooter = false;
	protected boolean visible = true;

	protected Color fg = AtConstants.DEFAULT_FOREGROUND;
	protected Color bg = AtConstants.DEFAULT_BACKGROUND;
	protected Color borderColor = AtConstants.GRID_COLOR.darker();
	protected Font defaultFont = DEFAULT_FONT;
	protected FontMetrics defaultFontMetrics = DEFAULT_FONT_METRICS;

	private AtSelectionGraphic selectionGraphic;
	protected boolean selected = false;
	private Rectangle viewPortRect;

	/**
	 * Copied from the shared defaults so each instance can change its own insets without altering
	 * the constants.
	 */
	protected Insets insets = new Insets(
			DEFAULT_INSETS.top,
			DEFAULT_INSETS.left,
			DEFAULT_INSETS.bottom,
			DEFAULT_INSETS.right);

	protected Insets selectionInsets = new Insets(
			DEFAULT_SELECTION_INSETS.top,
			DEFAULT_SELECTION_INSETS.left,
			DEFAULT_SELECTION_INSETS.bottom,
			DEFAULT_SELECTION_INSETS.right);

	protected int selectionType = TYPE_SELECTION_BACKGROUND;

	protected String toolTipText;

	/**
	 * The default stroke
	 */
	public static final Stroke DEFAULT_STROKE;

	public static final Stroke DEFAULT_TITLE_BORDER_STROKE;

	protected Stroke stroke;

	/**
	 * DEFAULT_TITLE_BORDER_COLOR and DEFAULT_STROKE are declared or assigned further down. This is
	 * still fine because instance initializers run only after all static initialization has
	 * finished.
	 */
	protected Color expandedBorderColor = DEFAULT_TITLE_BORDER_COLOR;
	protected Stroke expandedBorderStroke = DEFAULT_STROKE;

	static
	{
		float[] dash = {.4f};
		// A dashed stroke 0.4 wide with 0.4 on, 0.4 off and a 0.3 phase. Both constants refer to
		// this one stroke object.
		DEFAULT_TITLE_BORDER_STROKE = new BasicStroke(.4f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dash, 0.3f);
		DEFAULT_STROKE = DEFAULT_TITLE_BORDER_STROKE;
	}

	public static final Color DEFAULT_TITLE_BORDER_COLOR = SystemColor.black;
	
	public void resizeBoundingBox()
	{
	}
	
	/**
	 * Subclasses release resources by overriding clean(), which runs when the object is finalized.
	 */
	protected void finalize() throws Throwable
	{
		clean();
	}

	/**
	 * Method invoked when the graphic object is finalized.
	 * This implementation does nothing, but subclasses may want to override it.
	 */
	public void clean()
	{
	}

	/**
	 * Set the tool tip text associated with this graphic.
	 */
	public void setTooltipText(String newToolTipText)
	{
		this.toolTipText = newToolTipText;
	}

	/**
	 * Get the tool tip text associated with this graphic.
	 */
	public String getToolTipText()
	{
		return toolTipText;
	}

	/**
	 * Get the stroke used to draw shapes.
	 * @return a <code>Stroke</code>.
	 */
	public Stroke getStroke()
	{
		return stroke;
	}

	/**
	 * Set the stroke to be used to draw shapes.
	 * @param stroke a <code>Stroke</code>.
	 */
	public void setStroke(Stroke stroke)
	{
		this.stroke = stroke;
	}

	public Stroke getExpandedBorderStroke()
	{
		return expandedBorderStroke;
	}

	public void setExpandedBorderStroke(Stroke titleBorderStroke)
	{
		this.expandedBorderStroke = titleBorderStroke;
	}

	/**
	 * Set the color to be used to draw expandable border.
	 * @param titleBorderColor a color.
	 */
	public void setExpandedBorderColor(Color titleBorderColor)
	{
		this.expandedBorderColor = titleBorderColor;
	}

	/**
	 * Get the color used to draw expandable border.
	 * @return a color.
	 */
	public Color getExpandedBorderColor()
	{
		return expandedBorderColor;
	}

	/**
	 * <p>
	 * Draws the item on a specified graphics context.
	 * @param g a graphic context associated to a GUI component
	 */
	public abstract void draw(Graphics g);

	/* (non-Javadoc)
	 * @see com.selnorio.graphic.gui.model.graph.AtGraphic#draw(java.awt.Graphics, java.awt.Rectangle)
	 */
	public void draw(Graphics g, Rectangle viewPortRect)
	{
		// The viewport is recorded even when the object turns out to be off-screen, so
		// getViewPortRectangle() always reflects the last draw call on a visible graphic.
		if (isVisible() == false)
		{
			return;
		}
		this.viewPortRect = viewPortRect;
		Rectangle objectBBox = getBounds();		
		if (isDrawable(objectBBox, viewPortRect) == true)
		{
			draw(g);
		}
	}

	public Rectangle getViewPortRectangle()
	{
		return viewPortRect;
	}

	/**
	 * Returns true if either rectangle is null. Otherwise it returns true when one of the four
	 * corners of the box lies inside the viewport, or when the box crosses the viewport with all
	 * its corners outside, as a box wider than the viewport does. Rectangle.contains excludes the
	 * right and bottom edges of the viewport.
	 */
	boolean isDrawable(Rectangle objectBBox, Rectangle currViewPort)
	{
		if (objectBBox == null || currViewPort == null)
		{
			return true;
		}
		int x = objectBBox.x;
		int y = objectBBox.y;
		if (currViewPort.contains(x, y) == true)
		{
			return true;
		}
		x = objectBBox.x + objectBBox.width;
		if (currViewPort.contains(x, y) == true)
		{
			return true;
		}
		x = objectBBox.x;
		y = objectBBox.y + objectBBox.height;
		if (currViewPort.contains(x, y) == true)
		{
			return true;
		}
		x = objectBBox.x + objectBBox.width;
		y = objectBBox.y + objectBBox.height;
		if (currViewPort.contains(x, y) == true)
		{
			return true;
		}
		return currViewPort.intersects(objectBBox);
	}
	
	public void applyTransform(double factor)
	{
		//no impl by default
	}

	
	/**
	 * Tests if the graphic object contains a specified point
	 * @param p specified point
	 */
	public boolean contains(Point p)
	{
		// Uses the raw bounds rather than getBounds(), so a graphic with zero width or height
		// contains no point.
		return bbox.contains(p);
	}

	/**
	 * Check whether the graphic is filled
	 */
	public boolean isFilled()
	{
		return filled;
	}

	/**
	 * Check wether the graphic is draw in 3D effect
	 */
	public boolean is3D()
	{
		return is3D;
	}

	/**
	 * Check wether the graphic is drawn in raised mode
	 */
	public boolean isRaised()
	{
		return raised;
	}

	/**
	 * Get the current graphic background
	 */
	public Color getBackground()
	{
		return bg;
	}

	/**
	 * Get the current graphic border color
	 */
	public Color getBorderColor()
	{
		return borderColor;
	}

	/**
	 * Set the border color of the graphic
	 * @param color
	 */
	public void setBorderColor(Color color)
	{
		borderColor = color;
	}

	/**
	 * Get the current graphic foreground
	 */
	public Color getForeground()
	{
		return fg;
	}

	/**
	 * Set the graphic background 
	 * @param bg the desired background
	 */
	public void setBackground(Color bg)
	{
		this.bg = bg;
	}

	/**
	 * Set the graphic foreground 
	 * @param fg the desired foreground
	 */
	public void setForeground(Color fg)
	{
		this.fg = fg;
	}

	/**
	 * Get the default font
	 */
	public Font getFont()
	{
		return defaultFont;
	}

	/**
	 * Set the default font
	 * @param newFont the new font
	 */
	public void setFont(Font newFont)
	{
		defaultFont = newFont;
	}

	/**
	 * Get the default font metrics
	 */
	public FontMetrics getFontMetrics()
	{
		return defaultFontMetrics;
	}

	/**
	 * Set the default font metrics
	 * @param newFontMetrics the new font metrics
	 */
	public void setFontMetrics(FontMetrics newFontMetrics)
	{
		defaultFontMetrics = newFontMetrics;
	}

	/**
	 * Set wether the graphic is filled or not
	 * @param filled 
	 */
	public void setFilled(boolean filled)
	{
		this.filled = filled;
	}

	/**
	 * Sets the graphic in 3D or not
	 * @param is3D
	 */
	public void set3D(boolean is3D)
	{
		this.is3D = is3D;
	}

	/**
	 * Sets the raised mode
	 * @param raised
	 */
	public void setRaised(boolean raised)
	{
		this.raised = raised;
	}

	/**
	 * Check if the graphic border should be drawn
	 */
	public boolean isDrawBorder()
	{
		return border;
	}

	/**
	 * Define if cell's border is aligned to cell header and footer.
	 * @param alignBorderToHeaderAndFooter: value to set.
	 */
	public void setAlignBorderToHeaderAndFooter(
		boolean alignBorderToHeaderAndFooter)
	{
		this.alignBorderToHeaderAndFooter = alignBorderToHeaderAndFooter;
	}

	/**
	 * True if cell's border should be aligned to cell's header and footer.
	 * False if it should be larger.
	 * @return true or false value.
	 */
	public boolean isAlignBorderToHeaderAndFooter()
	{
		return alignBorderToHeaderAndFooter;
	}

	/**
	 * Check wether the graphic is selected or not
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Set the item selected without redrawing it.
	 */
	public void setSelected(boolean select)
	{
		selected = select;
	}

	/**
	 * Set the border drawing
	 */
	public void setDrawBorder(boolean border)
	{
		this.border = border;
	}
	
	public int getSelectionType()
	{
		return selectionType;
	}
	
	public void setSelectionType(int selectionType)
	{
		this.selectionType = selectionType;
	}

	/**
	 * Bounds shrunk by the selection insets, never smaller than 2x2. For example, with 10-pixel
	 * insets a box (0,0,100,40) becomes (10,10,80,20), and a box 15 wide gets width 2. Changing
	 * the returned copy leaves the graphic untouched.
	 */
	public Rectangle getObjectBounds()
	{
		Rectangle bbox = getBounds();
		Insets selInsets = getSelectionInsets();

		if (selInsets == null)
		{
			return bbox;
		}
		
		bbox.x += selInsets.left;
		bbox.y += selInsets.top;
		bbox.width -= (selInsets.left + selInsets.right);
		bbox.height -= (selInsets.top + selInsets.bottom);

		if (bbox.width <= 0)
		{
			bbox.width = 2;
		}
		if (bbox.height <= 0)
		{
			bbox.height = 2;
		}

		return bbox;
	}
	
	/**
	 * Get the Inset of the graphic
	 */
	public Insets getInsets()
	{
		return insets;
	}

	/**
	 * Set the insets of the graphic
	 * @param insets
	 */
	public void setInsets(Insets insets)
	{
		this.insets = insets;
	}

	public Insets getSelectionInsets()
	{
		return selectionInsets;
	}

	public void setSelectionInsets(Insets selectionInsets)
	{
		this.selectionInsets = selectionInsets;
	}

	/**
	 * Get the location point of the graphic
	 */
	public Point getLocation()
	{
		// Returns a new Point, so changing it does not move the graphic.
		return new Point(bbox.x, bbox.y);
	}

	/**
	 * Set the location point of the graphic
	 * @param x
	 * @param y
	 */
	public void setLocation(int x, int y)
	{
		bbox.x = x;
		bbox.y = y;
	}

	/**
	 * Set the location point of the graphic
	 * @param newLocation
	 */
	public void setLocation(Point newLocation)
	{
		bbox.x = newLocation.x;
		bbox.y = newLocation.y;
	}

	/**
	 * Set the size of the graphic
	 * @param w
	 * @param h
	 */
	public void setSize(int w, int h)
	{
		bbox.width = w;
		bbox.height = h;
	}

	/**
	 * Set the size of the graphic
	 * @param newSize
	 */
	public void setSize(Dimension newSize)
	{
		bbox.width = newSize.width;
		bbox.height = newSize.height;
	}

	/**
	 * Get the bounding box of the graphic always return non-empty object
	 * @return bounding box
	 */
	public Rectangle getBounds()
	{
		// A copy of the raw bounds in which a non-positive width or height becomes 2. getWidth()
		// and getHeight() still return the raw values.
		Rectangle objBbox = new Rectangle(bbox.x, bbox.y, bbox.width, bbox.height);

		if (objBbox.width <= 0)
		{
			objBbox.width = 2;
		}
		if (objBbox.height <= 0)
		{
			objBbox.height = 2;
		}

		return objBbox;
	}

	/**
	 * Get the x-coordinate of the graphic
	 */
	public int getX()
	{
		return bbox.x;
	}

	/**
	 * Set the x-coordinate of the graphic
	 * @param newX
	 */
	public void setX(int newX)
	{
		bbox.x = newX;
	}

	/**
	 * Get the y-coordinate of the graphic
	 */
	public int getY()
	{
		return bbox.y;
	}

	/**
	 * Set the y-coordinate of the graphic
	 * @param newY
	 */
	public void setY(int newY)
	{
		bbox.y = newY;
	}

	/**
	 * Get the width of the graphic
	 */
	public int getWidth()
	{
		return bbox.width;
	}

	/**
	 * Set the width of the graphic
	 * @param newWidth
	 */
	public void setWidth(int newWidth)
	{
		bbox.width = newWidth;
	}

	/**
	 * Get the height of the graphic
	 */
	public int getHeight()
	{
		return bbox.height;
	}

	/**
	 * Set the height of the graphic
	 * @param newHeight
	 */
	public void setHeight(int newHeight)
	{
		bbox.height = newHeight;
	}
	
	/**
	 * Set the bounds of the graphic
	 */
	public void setBounds(Rectangle newBBox)
	{
		bbox.setBounds(newBBox);
		// Drops the cached selection graphic, so a later unselect() clears the flag without
		// repainting. setLocation, setSize and the single-field setters keep it.
		selectionGraphic = null;
	}
	
	/**
	 * Set the bounds of the graphic
	 */
	public void setBounds(int x, int y, int w, int h)
	{
		bbox.setBounds(x, y, w, h);
		selectionGraphic = null;
	}

	/**
	 * Set the visible state
	 * @param visible true/false
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * Return the visibility state
	 * @return true if object is visible.
	 */
	public boolean isVisible()
	{
		return visible;
	}
	
	public AtSelectionGraphic getSelectionGraphic()
	{
		// Always builds a new selection graphic from the bounds and replaces the cached one.
		selectionGraphic = new AtSelectionGraphic(getBounds());
		selectionGraphic.set3D(true);
		return selectionGraphic;
	}

	public void select(Graphics g)
	{
		selected = true;
		// Each call replaces the selection graphic, and that graphic is what unselect() later
		// erases.
		selectionGraphic = new AtSelectionGraphic(getBounds());
		selectionGraphic.select(g);
	}

	public void unselect(Graphics g)
	{
		selected = false;
		// Repaints only if a selection graphic still exists from select() or
		// getSelectionGraphic().
		if (selectionGraphic != null)
		{
			selectionGraphic.unselect(g);
			draw(g);
		}
	}

	public String toString()
	{
		return getClass().getName();
	}

}
