/*
 * An event for AtNodeExpansionListener callbacks holding the source and the expandable node. The
 * one-argument constructor leaves the node null until setExpansionNode assigns it.
 */
package com.selnorio.graphic.gui.model;

import java.io.Serializable;
import java.util.EventObject;

public class AtNodeExpansionEvent extends EventObject implements Serializable {

	protected AtExpandableNodeObject	expNode ;

	public AtNodeExpansionEvent(Object source) {
		super(source);
	}

	public AtNodeExpansionEvent(Object source, AtExpandableNodeObject expandNode) {
		super(source);
		this.expNode = expandNode;
	}

	public AtExpandableNodeObject getExpansionNode(){
		return expNode;
	}

	public void setExpansionNode(AtExpandableNodeObject expNode){
		this.expNode = expNode;
	}

}
