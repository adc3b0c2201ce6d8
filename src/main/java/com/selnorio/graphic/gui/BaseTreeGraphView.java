/*
 * Swing panel that draws a tree graph top-down or left-right, leaving layout creation, painting
 * and refreshUI to subclasses. The constructor runs a license check, stores the model and
 * orientation, builds the layout and pushes the gap settings into it, so the gap getters and
 * setters depend on that layout existing. Expand and collapse events pass through to a shared
 * listener handler and then trigger refreshUI. The inner finder scans the model's flat object
 * array for hit tests, name matches, selection and visibility, and each finder call that changes
 * node state ends with refreshUI. The preferred size is whatever Dimension was last given to
 * setCurrentSize, and updateScroller feeds it to an enclosing scroll pane.
 */
package com.selnorio.graphic.gui;

import com.selnorio.graphic.common.JGraphLicenseVerifier;
import com.selnorio.graphic.gui.layout.TreeGraphLayoutInterface;
import com.selnorio.graphic.gui.model.AtJTreeGraphModel;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.AtTreeExpansionCollapseEventHandler;
import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.model.AtTreeNodeExpansionEvent;
import com.selnorio.graphic.gui.model.AtTreeNodeExpansionListener;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;
import com.selnorio.graphic.gui.selection.AtTreeExpansionCollapseMouseHandler;
import com.selnorio.graphic.gui.util.AtGuiUtil;
import com.selnorio.utils.AtDebug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.ExpandVetoException;

/**
 * This is the base class for Vertical and Horizontal (Left-Right) view
 *
 */
public abstract class BaseTreeGraphView extends JPanel implements AtTreeNodeExpansionListener, Serializable {
	/**
	 * Orientation codes kept in treeOrientation; the constructor and setTreeOrientation store any
	 * int without checking it against these two.
	 */
	public static final int CHART_VERTICAL 			= 1;
	public static final int CHART_HORIZONTAL 		= 2;

	public static int DEFAULT_VERTICAL_GAP = 60;
	public static int DEFAULT_HORIZONTAL_GAP = 30;
	

	/**
	 * Holds the listeners added through addExpandCollapseListener; each expansion callback on this
	 * view is forwarded here first.
	 */
	private AtTreeExpansionCollapseEventHandler expandCollapseHandler = new AtTreeExpansionCollapseEventHandler();
			
	/**
	 * The object finder.
	 */
	protected TreeChartNodeFinder finder = new TreeChartNodeFinder();
	
	/**
	 * The tree model.
	 */
	protected AtJTreeGraphModel chartModel;
	
	/**
	 * The layout.
	 */
	protected TreeGraphLayoutInterface layout;
	
	/**
	 * Should the graphics by anti-aliased?
	 */
	protected boolean antiAliased = true;
	
	/**
	 * The orientation.
	 */
	private int treeOrientation = CHART_VERTICAL;
	
	
	protected boolean outsideViewMouseDragAllowed = true;
	
	/**
	 * The currently preferred dimensions for this view.
	 */
	protected Dimension prefSize = new Dimension();
	
	/**
	 * The portion of the view visible.
	 */
	protected Rectangle visibleRect;
	
	/**
	 * Alias for this panel, used by updateScroller and by the inner finder when it looks up the
	 * enclosing scroll pane or viewport.
	 */
	JPanel chart = this;
	
    /**
     * Creates a new view.
     *
     * @param orientation  the orientation ({@link #CHART_VERTICAL} or {@link #CHART_HORIZONTAL}).
     */
    public BaseTreeGraphView(AtJTreeGraphModel model, int orientation, int horizontalGap, int verticalGap) {

		// The license check runs before any field is set, so a failure leaves no half-built view.
		// Any Throwable, Errors included, is rethrown as a RuntimeException that carries only its
		// message.
		try {
			JGraphLicenseVerifier.checkSecurity();
		} catch(Throwable ex) {
			AtDebug.debug("AtJTreeGraph: security check failed...");
			throw new RuntimeException(ex.getMessage());
		}

		this.chartModel 	= model;
		this.treeOrientation = orientation;
		
		// Must come before the gap setters, which delegate to layout and would fail on a null one.
		// Because it runs from the superclass constructor, a subclass override runs before that
		// subclass's own field initializers.
		layout 	= createLayout();

		setHorizontalGap(horizontalGap);
		setVerticalGap(verticalGap);
		
		// BorderLayout only arranges child components; the graph itself is drawn in
		// paintComponent.
		setLayout(new BorderLayout());
				
		// Clicks on the panel go to this handler, which receives the view so it can call back into
		// it.
		addMouseListener(new AtTreeExpansionCollapseMouseHandler(this));
		
		setRequestFocusEnabled(true);
		setFocusable(true);
    }
    
    /**
     * Gets the horizontal gap between siblings.
     *
     * @return the value.
     */
    public int getHorizontalGap() {
        // The gaps live only in the layout object, not in this view.
        return layout.getHorizontalGap();
    }
    
    /**
     * Sets the horizontal gap between siblings.
     *
     * @param horizontalGap  the value.
     */
    public void setHorizontalGap(int horizontalGap) {
		layout.setHorizontalGap(horizontalGap);
    }
    
    /**
     * Gets the vertical gap between parents and children.
     *
     * @return the value.
     */
    public int getVerticalGap() {
        return layout.getVerticalGap();
    }
    
    /**
     * Sets the vertical gap between parents and children.
     *
     * @param verticalGap  the value.
     */
    public void setVerticalGap(int verticalGap) {
		 layout.setVerticalGap(verticalGap);
    }
    
    /**
     * Gets the tree orientation.
     *
     * @return the orientation.
     */
    public int getTreeOrientation() {
        return this.treeOrientation;
    }

    /**
     * Sets the tree orientation.
     *
     * @param layout  the type ({@link #CHART_VERTICAL} or {@link #CHART_HORIZONTAL}).
     */
    public void setTreeOrientation(int layout) {
        // Only the field changes here; the next refreshUI lays the tree out in it.
        this.treeOrientation = layout;
    }
	
	protected abstract TreeGraphLayoutInterface createLayout();
    
	/**
	 * Depth-first, pre-order search: each child's sign is tested before its subtree, and the first
	 * hit wins. Children whose node object is not an AtTreeNodeObject are not tested, but their
	 * subtrees are still searched. Only drawn signs count: a hidden child is not tested, and a
	 * collapsed parent's children are not searched. A null parent yields null.
	 */
	private AtTreeNode findExpansionCollapseInChild(AtTreeNode parent, Point p) {
		
		// A parent whose node object is null counts as expanded and is searched; a collapsed one
		// stops the search, so signs under a collapsed node can never be hit.
		if(parent == null || (parent.getNodeObject() != null && !parent.getNodeObject().isExpanded()))
			return null;
		
		for (Enumeration childs = parent.children(); (childs != null) && childs.hasMoreElements();) 
		{
			AtTreeNode aChild = (AtTreeNode) childs.nextElement();
			AtNodeObject nodeData = aChild.getNodeObject();
			
			// getNodeAtTreeSign assigns getNodeObject's result to AtTreeNodeObject without a cast,
			// so this test is false only for a null node object.
			if(nodeData instanceof AtTreeNodeObject) {
				AtTreeNodeObject treeNodeData =	(AtTreeNodeObject) nodeData;
				if(treeNodeData.isVisible() && treeNodeData.isClickedOnExpandCollapse(p))
					return aChild;
			}
			// Example: if child A's sign misses but its expanded child B's sign contains p, this
			// call returns B before A's later siblings are tried.
			AtTreeNode foundObj = findExpansionCollapseInChild(aChild, p);
			if(foundObj != null)
				return foundObj;
		}
		return null;
	}
	
	/**
	 * Returns the node whose expand/collapse sign contains p, or null. The model and its root's
	 * node object must be non-null, and the root must be an AtTreeNode.
	 */
	public AtTreeNode getNodeAtTreeSign(Point p) {
		AtDebug.debug(getClass().getName() + ".getNodeAtTreeSign()");
		AtTreeNode root = (AtTreeNode) getModel().getRoot();
		AtTreeNodeObject rootNodeData = root.getNodeObject();
		// The root is tested on its own because findExpansionCollapseInChild only tests children.
		if(rootNodeData.isVisible() && rootNodeData.isClickedOnExpandCollapse(p))
			return root;
		return findExpansionCollapseInChild(root, p);
	}
	
	/**
	 * The listeners added with addExpandCollapseListener are told, and any of them may veto.
	 */
	public void nodeWillExpand(AtTreeNodeExpansionEvent evt) throws ExpandVetoException
	{
		AtDebug.debug(getClass().getName() + ".nodeWillExpand()");
		// An ExpandVetoException from any listener propagates to the caller and stops the
		// expansion.
		expandCollapseHandler.nodeWillExpand(evt);
	}

	public void nodeExpanded	(AtTreeNodeExpansionEvent evt) {
		AtDebug.debug(getClass().getName() + ".nodeExpanded()");
		// Listeners are told first, then the view is laid out again so the newly shown children
		// appear. Only the completed expand and collapse events refresh; the "will" events do not.
		expandCollapseHandler.nodeExpanded(evt);
		refreshUI();
	}

	public void nodeWillCollapse  (AtTreeNodeExpansionEvent evt) throws ExpandVetoException
	{
		AtDebug.debug(getClass().getName() + ".nodeWillCollapse()");
		expandCollapseHandler.nodeWillCollapse(evt);
	}

	public void nodeCollapsed  ( AtTreeNodeExpansionEvent evt) {
		AtDebug.debug(getClass().getName() + ".nodeCollapsed()");
		expandCollapseHandler.nodeCollapsed(evt);
		refreshUI();
	}

	/**
	 * The listener methods below all delegate to the shared handler.
	 */
	public void addExpandCollapseListener(AtTreeNodeExpansionListener l) {
		expandCollapseHandler.addExpandCollapseListener(l);
	}
	public void removeExpandCollapseListener( AtTreeNodeExpansionListener l) {
		expandCollapseHandler.removeExpandCollapseListener(l);
	}
	public void removeAllExpandCollapseListeners()
	{
		expandCollapseHandler.removeAllExpandCollapseListeners();
	}
	public boolean hasExpansionCollapseListener(AtTreeNodeExpansionListener l)
	{
		return expandCollapseHandler.hasExpansionCollapseListener(l);
	}

	public AtTreeNodeExpansionListener[] getExpansionCollapseListeners()
	{
		return expandCollapseHandler.getExpansionCollapseListeners();
	}

    /**
     * Paints this view.
     * 
     * @param g  the graphics device.
     */
    public void paintComponent(Graphics g) {
        // Runs first so the panel background is painted before the subclass draws the graph on top
        // of it.
        super.paintComponent(g);
        paintGraph(g);
    }
    
    protected abstract void paintGraph(Graphics g);

    /**
     * Refreshes the view UI.
     */
    public abstract void refreshUI();
	
	
	/**
	 * Returns the chart model associated with this view.
	 *
	 * @return the value.
	 */
	public AtJTreeGraphModel getModel() {
		return chartModel;
	}
	
	/**
	 * Revalidates the enclosing scroll pane and sets its viewport's view size to the current
	 * preferred size, so the scroll bars match a graph that has grown or shrunk.
	 */
	protected void updateScroller() {
		// If no JScrollPane encloses this panel, nothing happens.
		JScrollPane chartScroller = (JScrollPane) AtGuiUtil.getParentForComponent(chart, JScrollPane.class);
		if (chartScroller != null) {
			chartScroller.revalidate();
			chartScroller.getViewport().setViewSize(getPreferredSize());
		}
	}

	public void setOutsideViewMouseDragAllowed(boolean allowed) {this.outsideViewMouseDragAllowed = allowed;}
	
	public boolean isOutsideViewMouseDragAllowed() {return outsideViewMouseDragAllowed;}

	/**
	 * Sets whether the graphics will be anti-aliased and repaints the view.
	 * 
	 * @param antiAliased  the flag.
	 */
	public void setAntiAliased(boolean antiAliased) {
		this.antiAliased = antiAliased;
		// Only repaints; the layout does not change, so refreshUI is not needed.
		repaint();
	}

	
	/**
	 * Returns <code>true</code> if the graphics will be anti-aliased, <code>false</code> otherwise.
	 * 
	 * @return A boolean.
	 */
	public boolean isAntiAliased() {
		return antiAliased;
	}

	public Dimension getCurrentSize() {
		// Returns the stored Dimension itself, not a copy; changing it changes the preferred size
		// as well.
		return prefSize;
	}
	
	public void setCurrentSize(Dimension currSize) {
		// Stores the reference as given, so it also becomes what getPreferredSize returns.
		prefSize = currSize;
	}
    
    /**************
     * public methods to search for the objects on the current model    *
     **************/
	public AtTreeNode[] findObjectsAt(MouseEvent evt) {
		// The event point is in this panel's coordinates, which is what the node bounds are tested
		// against.
		return finder.findObjectsAt(evt.getPoint());
	}
	
	public AtTreeNode[] findObjectsAt(Point p) {
		return finder.findObjectsAt(p);
	}
	
	public AtTreeNode[] findByName(String name) { 
		return finder.findByName(name);
	}
	
	public AtTreeNode[] findByNameSubstring(String subStrToMatch) { 
		return finder.findByNameSubstring(subStrToMatch);
	}
	
	public AtTreeNode[] finfByDisplayName(String displayName) { 
		return finder.findByDisplayName(displayName);
	}
	
	public AtTreeNode[] findByDisplayNameSubstring(String subStrToMatch) { 
		return finder.findByDisplayNameSubstring(subStrToMatch);
	}
	
	public AtTreeNode[] getSelectedObjects() {
		return finder.getSelectedObjects();
	}
	public void setObjectsSelected(AtTreeNode[] chartObjects, boolean selected) {
		finder.setObjectsSelected(chartObjects, selected);
	}
	/**
	 * Unlike setObjectsSelected, a null argument returns without a refresh.
	 */
	public void setObjectSelected(AtTreeNode chartObject, boolean selected) {
		if(chartObject != null) {
			chartObject.getNodeObject().setSelected(selected);
			refreshUI();
		}
	}
	
	public void scrollObjectToVisible (AtTreeNode chartObject) {finder.scrollObjectToVisible(chartObject);}

	/**
	 * Leaves every node outside the path as it is.
	 */
	public void setPathVisible(AtTreeNode path[], boolean visible) {setPathVisible(path, visible, false);}
	public void setPathVisible(AtTreeNode path[], boolean visible, boolean hideOthers) {
		finder.setPathVisible(path, visible, hideOthers);
	}

	/**
	 * The second argument goes straight to setVisible, so true shows the node and false hides it.
	 */
	public void setObjectVisible(AtTreeNode chartObject, boolean hide) {finder.setObjectVisible(chartObject, hide);}
	public void setAllObjectsVisible() {finder.setAllObjectsVisible();}
	
	/**
	 * Returns the view's preferred size.
	 */
	public Dimension getPreferredSize() {
		// Logs on every call; Swing asks for the preferred size often, for example during layout.
		AtDebug.debug("prefSize: " + prefSize);
		
		return prefSize;
	}
	
	

	
	/**
	 * Each search returns null when its argument or the model is null, an empty array when nothing
	 * matches, and otherwise the matches in the order of model.getObjects().
	 */
	private class TreeChartNodeFinder implements Serializable {
		
		public TreeChartNodeFinder() {
			
		}
		
		/**
		 * Every node whose own contains test accepts p is returned, so overlapping nodes can give
		 * more than one hit.
		 */
		AtTreeNode[] findObjectsAt(Point p) {
			if (p == null)
				return null;
			AtJTreeGraphModel  model = getModel();
			if (model == null)
				return null;

			java.util.ArrayList list = new java.util.ArrayList();
			AtTreeNode[] chartObjects = model.getObjects();
			for (int i = 0; chartObjects != null && i < chartObjects.length; i++) {
				AtTreeNode anObject = chartObjects[i];
				if ((anObject != null) && anObject.getNodeObject().contains(p))
					list.add(anObject);
			}
			return convertToArray(list);
		}
		
		/**
		 * Exact, case-sensitive match on getName; nodes with a null name are skipped.
		 */
		AtTreeNode[] findByName(String nameToSearch) {
			if (nameToSearch == null)
				return null;
			AtJTreeGraphModel  model = getModel();
			if (model == null)
				return null;

			ArrayList foundItems = new ArrayList();
			AtTreeNode[] chartObjects = model.getObjects();
			for (int i = 0; chartObjects != null && i < chartObjects.length; i++) {
				AtTreeNode anObject = chartObjects[i];
				String aName = anObject.getNodeObject().getName();
				if (aName != null && aName.equals(nameToSearch))
					foundItems.add(anObject);
			}
			return convertToArray(foundItems);
		}
		
		/**
		 * An empty substring matches every node with a non-null name, because indexOf("") is 0.
		 */
		AtTreeNode[] findByNameSubstring(String subStrToMatch) {
			if (subStrToMatch == null)
				return null;
			AtJTreeGraphModel  model = getModel();
			if (model == null)
				return null;

			ArrayList foundItems = new ArrayList();
			AtTreeNode[] chartObjects = model.getObjects();
			for (int i = 0; chartObjects != null && i < chartObjects.length; i++) {
				AtTreeNode anObject = chartObjects[i];
				String aName = anObject.getNodeObject().getName();
				if (aName != null && aName.indexOf(subStrToMatch) >= 0)
					foundItems.add(anObject);
			}
			return convertToArray(foundItems);
		}

		/**
		 * Same rules as findByName, applied to getDisplayName.
		 */
		AtTreeNode[] findByDisplayName(String displayNameToSearch) {
			if (displayNameToSearch == null)
				return null;
			AtJTreeGraphModel  model = getModel();
			if (model == null)
				return null;

			ArrayList foundItems = new ArrayList();
			AtTreeNode[] chartObjects = model.getObjects();
			for (int i = 0; chartObjects != null && i < chartObjects.length; i++) {
					AtTreeNode anObject = chartObjects[i];
				String aDisplayName = anObject.getNodeObject().getDisplayName();
				if (aDisplayName != null && aDisplayName.equals(displayNameToSearch))
					foundItems.add(anObject);
			}
			return convertToArray(foundItems);
		}
		
		/**
		 * As findByNameSubstring, but on display names; an empty string again matches every
		 * non-null display name.
		 */
		AtTreeNode[] findByDisplayNameSubstring(String displayNameSubstrToSearch) {
			if (displayNameSubstrToSearch == null)
				return null;
			AtJTreeGraphModel  model = getModel();
			if (model == null)
				return null;

			ArrayList foundItems = new ArrayList();
			AtTreeNode[] chartObjects = model.getObjects();
			for (int i = 0; chartObjects != null && i < chartObjects.length; i++) {
				AtTreeNode anObject = chartObjects[i];
				String aDispName = anObject.getNodeObject().getDisplayName();
				if (aDispName != null && aDispName.indexOf(displayNameSubstrToSearch) >= 0)
					foundItems.add(anObject);
			}
			return convertToArray(foundItems);
		}
		
		/**
		 * Reads the selection flags kept on each node object; the finder stores no selection of
		 * its own.
		 */
		AtTreeNode[] getSelectedObjects() {
			AtJTreeGraphModel  model = getModel();
			if (model == null)
				return null;

			ArrayList foundItems = new ArrayList();
			AtTreeNode[] chartObjects = model.getObjects();
			for (int i = 0; chartObjects != null && i < chartObjects.length; i++) {
				AtTreeNode anObject = chartObjects[i];
				if ((anObject != null) && anObject.getNodeObject().isSelected())
					foundItems.add(anObject);
			}
			return convertToArray(foundItems);
		}

		/**
		 * Null entries are skipped, and refreshUI runs once after the loop, even when the array is
		 * null or empty.
		 */
		void setObjectsSelected(AtTreeNode[] objectsToSelect, boolean selected) {
			for (int i = 0; objectsToSelect != null && i < objectsToSelect.length; i++) {
				AtTreeNode anObject = objectsToSelect[i];
				if (anObject != null)
					anObject.getNodeObject().setSelected(selected);
			}
			BaseTreeGraphView.this.refreshUI();
		}
		
		/**
		 * A null node returns without a refresh.
		 */
		void setObjectVisible(AtTreeNode chartObject, boolean hide) {
			if (chartObject == null)
				return;
			chartObject.getNodeObject().setVisible(hide);
			BaseTreeGraphView.this.refreshUI();
		}
		
		/**
		 * Clears every hidden flag, including those set by setPathVisible with hideOthers.
		 */
		void setAllObjectsVisible() {
			AtJTreeGraphModel  model = getModel();
			if (model == null)
				return;

			AtTreeNode[] objectsToSelect = model.getObjects();
			for (int i = 0; objectsToSelect != null && i < objectsToSelect.length; i++) {
				AtTreeNode anObject = objectsToSelect[i];
				if (anObject != null)
					anObject.getNodeObject().setVisible(true);
			}
			BaseTreeGraphView.this.refreshUI();
		}
		
		void scrollObjectToVisible(AtTreeNode chartObject) {
			if (chartObject == null)
				return;

			// Uses the node's last laid-out bounds, so the view should be refreshed before
			// scrolling to a node whose position changed.
			Rectangle bbox = chartObject.getNodeObject().getBounds();
			scrollRectangleToVisible(bbox);
		}
				
		void setPathVisible(AtTreeNode path[], boolean visible, boolean hideOthers) {
			if (path == null || path.length == 0)
				return;
			// Every path element must be non-null, as each one is dereferenced.
			for (int i = 0; i < path.length; i++) {
				AtTreeNode obj = path[i];
				obj.getNodeObject().setVisible(visible);
			}
			// Example: with path {root, A} and hideOthers true, root and A become visible and
			// every other node in the model is hidden.
			if(hideOthers) {
				AtJTreeGraphModel  model = getModel();
				if (model == null)
					return;
				AtTreeNode[] chartObjects = model.getObjects();
				for (int j = 0; chartObjects != null && j < chartObjects.length; j++) {
					AtTreeNode anObject = chartObjects[j];
					if(!isContaining(anObject, path))
						anObject.getNodeObject().setVisible(false);
				}
			}
			
			BaseTreeGraphView.this.refreshUI();
		}
		
		/**
		 * Compares by identity, not equals, so only the same node instances count as in the path.
		 */
		boolean isContaining(AtTreeNode aNode, AtTreeNode[] listToSearch) {
			for (int i = 0; listToSearch != null && i < listToSearch.length; i++) {
				AtTreeNode node = listToSearch[i];
				if (node == aNode)
					return true;
			}
			return false;
		}
		
		/**
		 * Copies the untyped list into a typed array in the same order.
		 */
		AtTreeNode[] convertToArray(ArrayList items) {
			if (items == null)
				return null;
			AtTreeNode[] retArray = new AtTreeNode[items.size()];
			for (int i  = 0; i < items.size(); i++)
				retArray[i] = (AtTreeNode) items.get(i);
			return retArray;
		}
		
		void scrollRectangleToVisible(Rectangle bounds) {
			if (bounds == null)
				return;
			// the window is the viewport that shows the chart
			Component chartComponent = chart.getParent();
			if (chartComponent != null) {
				Dimension d = chartComponent.getSize();
				// A window-sized rectangle centred on the object, so the view moves to show the
				// object in its middle.
				Rectangle centeredBounds = new Rectangle(
					(bounds.x + (bounds.width/2)) - (d.width/2),
					(bounds.y + (bounds.height/2)) - (d.height/2),
					 d.width,
					 d.height);
				// JComponent.scrollRectToVisible passes the request to the enclosing viewport,
				// which scrolls as far as the view's edges allow.
				chart.scrollRectToVisible(centeredBounds);
			}
		}
	}

}
