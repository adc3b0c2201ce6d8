/*
 * Models a chart node whose name, description and icon are kept on the object. Its links, gaps and
 * selection painting live in an AtNodeGraphic built in the constructor. Link and gap methods cast
 * the graphic to AtNodeGraphic and forward to it, and most setters mark the node modified.
 * update() resizes this node's bounding box first and then each attached link's.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.gui.model.graph.AtAbstractGraphic;
import com.selnorio.graphic.gui.model.graph.AtNodeGraphic;

import java.awt.Graphics;

import javax.swing.ImageIcon;

public class AtNodeObject extends AtChartObject {

	/**
	 * All text and the icon are null, and the border is drawn.
	 */
	public AtNodeObject() {
		this(null, null, null, null);
	}

	public AtNodeObject(String header, String name, String footer, ImageIcon icon) {
		this(header, name, footer, icon, true);
	}
	
	public AtNodeObject(String header, String name, String footer, ImageIcon icon, boolean isDrawBorder) {
		super(name, header);
		// The footer is assigned after the superclass constructor runs, so getDescription returns
		// the footer.
		this.description = footer;
		this.icon = icon;

		this.graphic = this.createGraphic();

		// The graphic must exist before the border flag can be set, hence createGraphic is called
		// first.
		this.graphic.setDrawBorder( isDrawBorder );
	}
	
	private AtAbstractGraphic createGraphic() {

		final AtNodeGraphic graphic = new AtNodeGraphic(this);

		return graphic;
	}
	
	public void clean() {
		// Safe to call when graphic is null. The bounding box is resized before the graphic
		// drops its node, which the resize reads.
		if( this.graphic != null){
			this.resizeBoundingBox();
			this.graphic.clean();
		}

	}

	void addLink(AtLinkObject link){
		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;
		nodeGraphic.addLink(link);

		// Adding a link marks the node modified. Removing one resizes the bounding box instead and
		// does not set the flag.
		this.setModified(true);		
	}

	void removeLink(AtLinkObject link){
		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;
		nodeGraphic.removeLink(link);
		
		this.graphic.resizeBoundingBox();
	}

	public void update() {
		this.resizeBoundingBox();
		this.updateLinks();
	}

	public void select(Graphics g){
		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;
		nodeGraphic.select(g);
	}

	public void unselect(Graphics g){
		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;
		nodeGraphic.unselect(g);
	}

	public String getDescription() {

		return this.description;
	}

	public ImageIcon getIcon() {

		return this.icon;
	}

	public AtLinkObject getLinkAt(int index) {
		
		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;

		return nodeGraphic.getLinkAt(index);

	}

	public int getLinkCount() {
		
		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;

		return nodeGraphic.getLinkCount();

	}

	public int getHorizontalGap() {
		
		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;
		
		return nodeGraphic.getHorizontalGap();
	}

	public int getVerticalGap() {
		
		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;

		return nodeGraphic.getVerticalGap();
	}
	
	public void setDescription(String desc) {

		this.description = desc;

		this.setModified(true);
	}

	public void setIcon(ImageIcon icon) {

		this.icon = icon;

		this.setModified(true);
	}

	public void setHorizontalGap(int hGap) {

		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;
		nodeGraphic.setHorizontalGap(hGap);

		this.setModified(true);
	}

	public void setVerticalGap(int vGap) {

		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;
		nodeGraphic.setVerticalGap(vGap);

		this.setModified(true);
	}

	public void updateLinks() {
		
		final AtNodeGraphic nodeGraphic = (AtNodeGraphic)this.graphic;
		
		final int linkCount = nodeGraphic.getLinkCount();
		
		// Each attached link recomputes its own bounding box. With no links the loop does nothing.
		for(int i=0; i<linkCount; i++){
			AtLinkObject link = nodeGraphic.getLinkAt(i);
			
			link.resizeBoundingBox();
		}
	}

}
