package com.selnorio.graphic.gui.model;

import java.io.Serializable;

import javax.swing.tree.ExpandVetoException;

public interface AtNodeExpansionListener extends Serializable{

	/**
	 * Receives notice before a node expands; can veto the expansion
	 * by throwing an ExpandVetoException.
	 */
	public void nodeWillExpand(AtNodeExpansionEvent ev) throws ExpandVetoException;
	
	/**
	 * Runs after the expansion and cannot veto it, unlike nodeWillExpand.
	 */
	public void nodeExpanded(AtNodeExpansionEvent ev);

}
