/*
 * Carries the expandable node being collapsed, alongside the event source, to
 * AtNodeCollapseListener callbacks. The node can be replaced through the setter.
 */
package com.selnorio.graphic.gui.model;

import java.io.Serializable;
import java.util.EventObject;

public class AtNodeCollapseEvent extends EventObject implements Serializable {

	protected AtExpandableNodeObject	collapseNode ;

	public AtNodeCollapseEvent(Object source, AtExpandableNodeObject collapseNode) {
		super(source);
		
		this.collapseNode = collapseNode;
	}

	public AtExpandableNodeObject getCollapseNode(){
		return collapseNode;
	}

	public void setCollapseNode(AtExpandableNodeObject collapseNode){
		this.collapseNode = collapseNode;
	}

}
