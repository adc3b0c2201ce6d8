package com.selnorio.graphic.gui.model.graph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * <p>
 * An <code>AtGraphic</code> implements an interface for
 * all chart graphics objects like rectangle, circle, arc....
 */
public interface AtGraphic extends Serializable
{
	/**
	 * <p>
	 * Draws the item on a specified graphics context.
	 * @param g a graphic context associated to a GUI component
	 */
	public void draw(Graphics g);
	
	/**
	 * Draw the graphic, i.e. the area visible in the current viewport rectangle.
	 * Do nothing if the graphic is not <code>isVisible()</code>.
	 * @param g
	 * @param viewPortRect rectangle indicating the area displayed in the current view port.
	 */
	public void draw(Graphics g, Rectangle viewPortRect);
}
