/*
 * Models a chart link between two node objects and draws it through a graphic created in the
 * constructor. Most property accessors cast the inherited graphic to AtLinkGraphic and forward to
 * it. They therefore fail once clean() has nulled the graphic, or if createGraphic returned
 * another type. Only the endpoints, and the name and description passed to the superclass, are
 * held outside the graphic.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.gui.model.graph.AtAbstractGraphic;
import com.selnorio.graphic.gui.model.graph.AtLinkGraphic;

import java.awt.Color;

public class AtLinkObject extends AtChartObject {

	private AtNodeObject linkFrom = null;
	private AtNodeObject linkTo = null;

	
	/**
	 * Leaves both endpoints and graphic unset. AtPolyLinkObject relies on this constructor and
	 * assigns graphic itself.
	 */
	public AtLinkObject() {
	}

	public AtLinkObject (AtNodeObject linkFrom, AtNodeObject linkTo, String linkName, String description) {
		
		super(linkName, description);
		this.linkFrom = linkFrom;
		this.linkTo = linkTo;

		// createGraphic is overridable and runs after the endpoints are stored, so an override can
		// read them. AtTreeChartLinkObject uses this to install its own graphic.
		this.graphic = this.createGraphic();
	}

	public AtLinkObject (AtNodeObject linkFrom, AtNodeObject linkTo) {
		// The source node's description becomes the name and the target's becomes the description.
		// Both nodes must be non-null. The name is then replaced by the from-to-to text.
		this(linkFrom, linkTo, linkFrom.getDescription(), linkTo.getDescription());
		
		this.setName(this.toString());
	}
	
	public void update() {
		// do nothing
	}

	protected AtAbstractGraphic createGraphic() {
		return new AtLinkGraphic(this);
	}
	
	public AtNodeObject getLinkFrom(){
	    return linkFrom;
	}
	
	/**
	 * Drops both endpoints and the graphic. Any later call that forwards to the graphic fails.
	 */
	public void clean() {
		this.linkFrom = null;
		this.linkTo = null;
		this.graphic = null;
	}
	
	public void setLinkFrom(AtNodeObject linkFrom){
	    this.linkFrom = linkFrom;
	}

	public AtNodeObject getLinkTo(){
	    return linkTo;
	}

	public void setLinkTo(AtNodeObject linkTo){
	    this.linkTo = linkTo;
	}

	public String toString() {
	    // Concatenation prints a null endpoint as "null", for example "A-to-null".
	    return linkFrom + "-to-" + linkTo;
	}

	public void resizeBoundingBox() {
		this.graphic.resizeBoundingBox();
	}

	public void setPaintArrow(boolean paintArrow) {
		AtLinkGraphic linkGraphic = (AtLinkGraphic)this.graphic;
		linkGraphic.setPaintArrow(paintArrow);
	}

	public boolean isPaintArrow() {
		AtLinkGraphic linkGraphic = (AtLinkGraphic)this.graphic;
		return linkGraphic.isPaintArrow();
	}

	public Color getArrowFillColor() {
		AtLinkGraphic linkGraphic = (AtLinkGraphic)this.graphic;
		return linkGraphic.getArrowForeground();
	}
	
	public void setArrowFillColor(Color arrowForeground){
		AtLinkGraphic linkGraphic = (AtLinkGraphic)this.graphic;
		linkGraphic.setArrowForeground(arrowForeground);
	}
	
	public void setConnectionStyle(int connectionStyle) {
		AtLinkGraphic linkGraphic = (AtLinkGraphic)this.graphic;
		linkGraphic.setConnectionStyle(connectionStyle);
	}
	
	public int getSideWhereLinkIsOriginating(){
		AtLinkGraphic linkGraphic = (AtLinkGraphic)this.graphic;
		return linkGraphic.getSideWhereLinkIsOriginating();
	}
	
	public void setSideWhereLinkIsOriginating(int sideWhereLinkIsOriginating){
		AtLinkGraphic linkGraphic = (AtLinkGraphic)this.graphic;
		linkGraphic.setSideWhereLinkIsOriginating(sideWhereLinkIsOriginating);
	}
	
	public int getSideWhereLinkIsMerging(){
		AtLinkGraphic linkGraphic = (AtLinkGraphic)this.graphic;
		return linkGraphic.getSideWhereLinkIsMerging();
	}
	
	public void setSideWhereLinkIsMerging(int sideWhereLinkIsMerging){
		AtLinkGraphic linkGraphic = (AtLinkGraphic)this.graphic;
		linkGraphic.setSideWhereLinkIsMerging(sideWhereLinkIsMerging);
	}
}
