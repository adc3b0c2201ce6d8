/*
 * Turns a left-button release over a tree node's sign into an expand or collapse of that node. The
 * listener given at construction both finds the node under the point and receives the events:
 * first a will-expand or will-collapse notice, then the node's expansion flag is flipped, then an
 * expanded or collapsed notice. A veto thrown from the first notice ends the handling with the
 * node unchanged.
 */
package com.selnorio.graphic.gui.selection;

import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.model.AtTreeNodeExpansionEvent;
import com.selnorio.graphic.gui.model.AtTreeNodeExpansionListener;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.ExpandVetoException;

/**
 *
 * This mouse listener handles expansion and collapse of nodes in a
 * tree connector.
 */
public class AtTreeExpansionCollapseMouseHandler extends MouseAdapter{
    protected AtTreeNodeExpansionListener expandCollapseHandler;
    
    public AtTreeExpansionCollapseMouseHandler(AtTreeNodeExpansionListener viewListener) {
        super();
        this.expandCollapseHandler = viewListener;
    }
    
    public void mouseReleased(MouseEvent evt) {
        /* we are only interested in the left mouse button click */
        if(evt.getModifiers() != MouseEvent.BUTTON1_MASK) {
            System.out.println("Not a left mouse button");
            return;
        }
        
        // Null means the point is not over any sign; nodes whose data is not an AtTreeNodeObject
        // have no expansion state and are skipped as well.
        AtTreeNode expansionCollapseTreeNode = expandCollapseHandler.getNodeAtTreeSign(evt.getPoint());
        if(expansionCollapseTreeNode == null) {
            return;
        }
        AtNodeObject nodeData = expansionCollapseTreeNode.getNodeObject();
        if(!(nodeData instanceof AtTreeNodeObject)) {
            return;
        }
        
        AtTreeNodeObject expansionCollapseNodeData = (AtTreeNodeObject) nodeData;
        
        if(expansionCollapseNodeData != null) {
            if(!expansionCollapseNodeData.isExpanded()) {
                /*expanding the selected node*/
                try {
                    // If the listener throws ExpandVetoException the method returns before
                    // toggling, so the node stays collapsed and no expanded notice is sent.
                    AtTreeNodeExpansionEvent willExpandEvent = new AtTreeNodeExpansionEvent(this, 1);
                    expandCollapseHandler.nodeWillExpand(willExpandEvent);
                } catch(ExpandVetoException ex1) {
                    //if it is vetoed, dont do anything
                    return;
                }
                // The flag is flipped only after the will-expand notice passes, so the expanded
                // notice follows the new state.
                expansionCollapseNodeData.toggleExpansion();
                AtTreeNodeExpansionEvent expandedEvent = new AtTreeNodeExpansionEvent(this, 2);
                expandCollapseHandler.nodeExpanded(expandedEvent);
            }else {
                /*collapsing the selected node*/
                try {
                    // Same veto rule as for expanding: a veto leaves the node expanded and sends
                    // no collapsed notice.
                    AtTreeNodeExpansionEvent nodeWillCollapseEvt = new AtTreeNodeExpansionEvent(this, 3);
                    expandCollapseHandler.nodeWillCollapse(nodeWillCollapseEvt);
                } catch (ExpandVetoException ex) {
                    return;
                }
                expansionCollapseNodeData.toggleExpansion();
                AtTreeNodeExpansionEvent nodeCollapseEvt = new AtTreeNodeExpansionEvent(this, 4);
                expandCollapseHandler.nodeCollapsed(nodeCollapseEvt);
            }
        }
    }
}
