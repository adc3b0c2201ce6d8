/*
 * Models a link drawn as a polyline through parallel x and y coordinate arrays between a source
 * and a destination rectangle, with no node endpoints. The constructor rejects arrays of unequal
 * length and installs an AtPolyLinkGraphic. The array setters do not repeat the length check, so
 * callers must keep both arrays the same length.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.gui.model.graph.AtPolyLinkGraphic;

import java.awt.Rectangle;

public class AtPolyLinkObject extends AtLinkObject {

	private int[] xValues;
	private int[] yValues;
	private Rectangle srcBbox;
	private Rectangle destBbox;
	
	public AtPolyLinkObject(Rectangle srcBbox, Rectangle destBbox, int[] xValues, int[] yValues) {
		
		//should be null for PolyLinks
		super.setLinkFrom(null);
		super.setLinkTo(null);

		this.srcBbox = srcBbox;
		this.destBbox = destBbox;
		this.xValues = xValues;
		this.yValues = yValues;
		
        // A null array skips the length check. Example: 3 x values with 2 y values throws.
        if( xValues != null && yValues != null){
            if (xValues.length != yValues.length){
                throw new RuntimeException("Number of xValues (" + xValues.length +") is not same with number of yValues (" + yValues.length + ").");
            }
        }

        this.graphic = new AtPolyLinkGraphic(this);
	}
	
	public boolean isVisible() {
		return this.graphic.isVisible();
	}

	public int[] getXValues() {
		// Returns the stored array itself, so changes made through it show up here.
		return xValues;
	}

	public void setXValues(int[] values) {
		xValues = values;
	}

	public int[] getYValues() {
		return yValues;
	}

	public void setYValues(int[] values) {
		yValues = values;
	}

	public int getNumberOfPoints() {
		// Counts from xValues only and reports 0 when it is null.
		return xValues != null ? xValues.length : 0;
	}
	
	public void setSourceBounds(Rectangle srcBbox) {
	    this.srcBbox = srcBbox;
	}

	public void setDestinationBounds(Rectangle destBbox) {
	    this.destBbox = destBbox;
	}

	public Rectangle getSourceBounds() {
	    return this.srcBbox;
	}

	public Rectangle getDestinationBounds() {
	    return this.destBbox;
	}
	
}
