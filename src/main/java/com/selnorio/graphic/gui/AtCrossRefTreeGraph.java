/*
 * Draws a tree chart plus cross-reference links between arbitrary nodes, and shows a link only
 * when both of its end nodes sit in expanded parts of the tree. A paint pass walks the tree from
 * the root and draws each node that sits under an expanded parent. Once per parent, the walk also
 * sets the visible flag on that parent's whole subtree to true or false. The link loop then reads
 * those flags through isEndsVisible, so it has to run after the walk. The layout comes from
 * AtCrossRefTreeLayout, which also supplies the link list.
 */
package com.selnorio.graphic.gui;

import com.selnorio.graphic.gui.layout.AtCrossRefTreeLayout;
import com.selnorio.graphic.gui.layout.TreeGraphLayoutInterface;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.AtTreeGraphModel;
import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;
import com.selnorio.graphic.gui.util.AtGuiUtil;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class AtCrossRefTreeGraph extends AtPureTreeGraph{
	public AtCrossRefTreeGraph(AtTreeGraphModel model){
		super (model);	
	}
	
	protected TreeGraphLayoutInterface createLayout(){		
		return new AtCrossRefTreeLayout ();	
	}
	
	protected void paintGraph (Graphics g){
	    if (isAntiAliased()){
	        AtGuiUtil.applyAntiAlias (g);
	    }

	    // Parents are recorded in this list so that each one's subtree flags are set only once per
	    // pass; clearing it lets a pass after an expand or collapse set the flags again.
	    visibilityList.clear();
		AtTreeNode root = (AtTreeNode)chartModel.getRoot();
		root.getNodeObject().draw (g);
		paintChilds (root, g, visibleRect);
		
		//draw all links
		Vector links = layout.getLinks();
		for (int i=0; i<links.size(); i++){
			AtLinkObject linkObj = (AtLinkObject)links.get(i);
			// A link whose end nodes are unset, or whose ends are not both visible, is not drawn,
			// so links into a collapsed branch disappear.
			if(isEndsVisible(linkObj)){
				linkObj.draw (g);
			}else{
				AtNodeObject source = linkObj.getLinkFrom();
				AtNodeObject dest = linkObj.getLinkTo();
				String srcName = null;
				if(source != null){
					srcName = source.getDisplayName();
				}
				String destName = null;
				if(dest != null){
					destName = dest.getDisplayName();
				}
			}


		}
	}
	
	/**
	 * Returns true only when the link and both of its end nodes exist and both ends report
	 * visible; a null link or a missing end gives false.
	 */
	protected boolean isEndsVisible(AtLinkObject link) {
		if (link == null)
			return false;
		AtNodeObject source = link.getLinkFrom();
		AtNodeObject destination= link.getLinkTo();
		if ( (source == null) || (destination == null))
			return false;
		if((source.isVisible()) && (destination.isVisible())){
				return true;
		}else{
			return false;
		}

	}
	private ArrayList visibilityList = new ArrayList ();
	protected void paintChilds(AtTreeNode parent, Graphics g, Rectangle viewPortRect){	
		if (parent == null) return;
		
		Enumeration childs = parent.children();
		while (childs != null && childs.hasMoreElements()){
			AtTreeNode aChild = (AtTreeNode)childs.nextElement();

			AtTreeNode parentNode = (AtTreeNode)aChild.getParent();
			AtTreeNodeObject parentNodeData = parentNode.getNodeObject();
			// A null node object counts as expanded. Depth-first order lets nested collapses win:
			// with A expanded and its child B collapsed, A's turn marks all of A's descendants
			// visible, then the recursion into B hides B's descendants again.
			if ((parentNodeData == null) || (parentNodeData.isExpanded())){
				if(!visibilityList.contains (parent)){
					makeChildsVisible (parent, true);
					visibilityList.add(parent);
				}

				aChild.getNodeObject().draw (g);				
				paintChilds (aChild, g, viewPortRect);
			}else{
				if(!visibilityList.contains (parent)){
					makeChildsVisible (parent, false);
					visibilityList.add(parent);										
				}
				// The collapse test reads the same parent for every child, so once the subtree is
				// hidden the remaining siblings are left undrawn.
				break;				
			}
			
			
		}// while
	}
	/**
	 * Sets the flag on every descendant of parent but not on parent itself; a descendant without a
	 * node object is passed over, but its own children are still reached.
	 */
	protected void makeChildsVisible(AtTreeNode parent, boolean visible){	
		if (parent == null) return;
		
		Enumeration childs = parent.children();
		while (childs != null && childs.hasMoreElements()){
			AtTreeNode aChild = (AtTreeNode)childs.nextElement();
			AtNodeObject childData = aChild.getNodeObject();
			if(childData != null)
				childData.setVisible(visible);
			
			makeChildsVisible (aChild, visible);
		}
	}	
	
}
