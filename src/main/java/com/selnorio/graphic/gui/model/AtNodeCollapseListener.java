package com.selnorio.graphic.gui.model;

import java.io.Serializable;

import javax.swing.tree.ExpandVetoException;

/**
 * Receives notice before and after a node collapses.
 * nodeWillCollapse can veto the collapse by throwing an ExpandVetoException.
 */


public interface AtNodeCollapseListener extends Serializable{

	public void nodeWillCollapse(AtNodeCollapseEvent ev) throws ExpandVetoException;
	/**
	 * Runs after the collapse has happened and cannot veto it.
	 */
	public void nodeCollapsed(AtNodeCollapseEvent ev);

}
