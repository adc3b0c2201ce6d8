/*
 * Lays out a chart by arranging the children of the first root node on its grid and then placing
 * that root at the top centre of the view. Both expand and collapse notifications rerun doLayout
 * and then revalidate the view, while the two "will" notifications only log. doLayout calls
 * revalidateLayout, which first has the root's GridNodeLayout place the children, then shifts them
 * clear of the root's selection insets, then resizes the root's bounding box. The view's preferred
 * size becomes the root's size plus the insets.
 */
package com.selnorio.graphic.gui.layout.gridlayout;

import com.selnorio.graphic.gui.layout.AtChartLayout;
import com.selnorio.graphic.gui.model.AtChartObject;
import com.selnorio.graphic.gui.model.AtExpandableNodeObject;
import com.selnorio.graphic.gui.model.AtJGraphModel;
import com.selnorio.graphic.gui.model.GraphNodeViewObject;
import com.selnorio.utils.AtDebug;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.io.Serializable;

import javax.swing.JComponent;

public class AtGridGraphLayout implements AtChartLayout, Serializable {
	
	/**
	 * Margins around the root, 5 on each side by default: top is the root's y position, and all
	 * four sides are added to the root's size to get the view's preferred size.
	 */
	private Insets insets = new Insets(5, 5, 5, 5);

	public Insets getInsets() {
		return insets;
	}

	public void setInsets(Insets insets) {
		this.insets = insets;
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public AtGridGraphLayout() {
	}

    public void objectWillExpand(JComponent view, AtChartObject chartObject, AtJGraphModel model) {
        AtDebug.debug("AtGridGraphLayout.nodeWillExpand()..." + chartObject);

    }

    public void objectExpanded(JComponent view, AtChartObject expNode, AtJGraphModel model) {
        AtDebug.debug("\n--------AtGridGraphLayout.nodeExpanded()...expNode=" + expNode);
        // Layout runs before revalidate so that the view's parent sees the new preferred size set
        // by doLayout.
        doLayout(view, model);
		view.revalidate();
    }
	
    public void objectWillCollapse(JComponent view, AtChartObject chartObject, AtJGraphModel model) {
        AtDebug.debug("AtGridGraphLayout.nodeWillCollapse()..." + chartObject);
    }

    public void objectCollapsed(JComponent view, AtChartObject expNode, AtJGraphModel model) {
        AtDebug.debug("\n------AtGridGraphLayout.nodeCollapsed()..." + expNode);
        doLayout(view, model);
		view.revalidate();
    }

	/**
	 * Counts doLayout passes and is read only by the debug messages; it is incremented once at the
	 * end of each pass.
	 */
	int count = 0;
	
    public void doLayout(JComponent view, AtJGraphModel model) {
		AtDebug.debug("START==========doLayout() count=" + count);

        Dimension viewSize = view.getSize();
        AtChartObject[] rootNodes = model.toNodes();
        // Only the first node returned by toNodes is laid out. With a null or empty array, nothing
        // is moved and the preferred size is left as it was, but the view is still repainted.
        if (rootNodes != null && rootNodes.length > 0) {
            GraphNodeViewObject root = (GraphNodeViewObject) rootNodes[0];
	            
            // This must run before setLocation, because it resizes the root's bounding box and the
            // centring below reads the root's width. Example: view width 800 and root width 200
            // give x = 400 - 100 = 300 and y = insets.top = 5.
            revalidateLayout(root, model);
            // locate the root node in the top middle of the view
            root.setLocation(viewSize.width / 2 - root.getWidth() / 2, getInsets().top);
            
            // Example: a 200x100 root with the default insets of 5 gives a preferred size of
            // 210x110.
            Dimension rootSize = new Dimension(root.getWidth(), root.getHeight());
            // add the insets around the root
            Dimension newSize = new Dimension(rootSize.width + getInsets().left + getInsets().right,
            					rootSize.height + getInsets().top + getInsets().bottom);
            view.setPreferredSize(newSize);
        }
        
      view.repaint();

		// The child count is computed only for the debug message.
		int rootChildCount = (rootNodes != null && rootNodes.length > 0)
				? ((AtExpandableNodeObject) rootNodes[0]).getChildCount() : 0;
		AtDebug.debug("END==========doLayout() count=" + count++ + ", noOfObjects in the chart=" + model.getObjectCount() + ", no of childs in root=" + rootChildCount);
	      
    }

	/**
	 * Returns without output for a null node or for a node that has no grid layout.
	 */
	private void debugLayout(GraphNodeViewObject expNode) {
		if (expNode == null) {
			return;
		}
        GridNodeLayout layout = expNode.getNodeLayout();
        if (layout == null) {
            return;
        }
        layout.debugLayout();
	}
   
    // lays out the children of the node and resizes its bounding box
    private void revalidateLayout(AtExpandableNodeObject expNode, AtJGraphModel model) {
        GraphNodeViewObject parent = (GraphNodeViewObject) expNode;
        GridNodeLayout parentLayout = parent.getNodeLayout();
		
        parentLayout.relocateChilds();
            
        relocateChilds(expNode);
		
		// enlarge the bounding box of the expNode if its children exceed it
		expNode.resizeBoundingBox();
    }

    // shifts the children so that none lies left of or above the node's selection insets
	private void relocateChilds(AtExpandableNodeObject expNode) {
		// Both minimums stay 0 when there are no children. Otherwise they are the smallest
		// relative x and y over all children.
		int minXValue = 0;
		int minYValue = 0;
        AtExpandableNodeObject[] childNodes = expNode.getChilds();
		for (int i = 0; childNodes != null  && i < childNodes.length; i++) {
			Point relLoc = childNodes[i].getRelativeLocation(); // relocate has an existing relative Location to the parent node
			if (i==0) {
				minXValue = relLoc.x;
				minYValue = relLoc.y;
			}
			if (minXValue > relLoc.x) {
				minXValue = relLoc.x;
			}
			if (minYValue > relLoc.y) {
				minYValue = relLoc.y;
			}
		}
        Point minXY = getMinXY(expNode);
        double minX = minXY.x;
        double minY = minXY.y;
		// Example: selection insets left 10 and top 8, with children whose minimum x is -5 and
		// minimum y is 20. Every child moves right by 15, and y is unchanged because 20 is not
		// less than 8. Each shift applies to all children, so their spacing is kept.
		double deltaNegativeX = minX - minXValue;
		double deltaNegativeY = minY - minYValue;
        if (minXValue < minX) {
            for (int i = 0; childNodes != null  && i < childNodes.length; i++) {
				Point oldLoc = childNodes[i].getRelativeLocation();
				childNodes[i].setRelativeLocation(oldLoc.x + (int)deltaNegativeX, oldLoc.y);
            }
        }
        if (minYValue < minY) {
            for (int i = 0; childNodes != null  && i < childNodes.length; i++) {
				Point oldLoc = childNodes[i].getRelativeLocation();
				childNodes[i].setRelativeLocation(oldLoc.x, oldLoc.y + (int)deltaNegativeY);
            }
        }
    }

    /**
     * A node without selection insets uses the origin (0,0) as its minimum child position.
     */
    private Point getMinXY(AtExpandableNodeObject expNode) {
        Insets selectionInsets = expNode.getSelectionInsets();
	    if (selectionInsets == null) {
		    return new Point(0,0);
	    }
		return new Point(selectionInsets.left, selectionInsets.top);
    }
	
    void debugChildLocations(AtExpandableNodeObject expNode) {
        AtExpandableNodeObject[] childs = expNode.getChilds();
        for (int i = 0; childs != null  && i < childs.length; i++) {
        }
    }
}
