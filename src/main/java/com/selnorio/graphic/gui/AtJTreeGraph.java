/*
 * Shows one tree model in two ways: as a drawn chart in a scroll pane, or as a Swing JTree in
 * another scroll pane. Only one of the two panes sits in the center of a BorderLayout at a time.
 * Both views read the same chartModel, so the JTree needs the model to be a Swing TreeModel. The
 * chart view paints the root, then walks the expanded nodes and draws each one with its links,
 * clipped to an area around the viewport. A right-button release on either view opens a popup
 * whose single item switches to the other view, and switching to the tree copies the chart's
 * selected nodes into the JTree selection.
 */
package com.selnorio.graphic.gui;

import com.selnorio.graphic.gui.util.AtChartMouseWheelDriver;
import com.selnorio.graphic.gui.layout.AtPureTreeLayout;
import com.selnorio.graphic.gui.layout.TreeGraphLayoutInterface;
import com.selnorio.graphic.gui.model.AtJTreeGraphModel;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.resource.AtChartResource;
import com.selnorio.graphic.gui.selection.AtTreeExpansionCollapseMouseHandler;
import com.selnorio.graphic.gui.util.AtGuiUtil;
import com.selnorio.utils.AtDebug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * AtJTreeGraph presents Tree structure both in graphics and 
 *           members of a JTree.
 * 
 */
public class AtJTreeGraph extends BaseTreeGraphView {
	/**
	 * viewType holds one of these two codes; setView and the popup act only on these values.
	 */
	public static final int TREE_VIEW = 1;
	public static final int CHART_VIEW = 2;

	private int viewType = CHART_VIEW;
	private ChartView chartView;
	private TreeView treeView;

	private JScrollPane chartScrollPane;
	private JScrollPane treeScrollPane;
	private HierarchyChartPopup popup = new HierarchyChartPopup();

	public AtJTreeGraph(AtJTreeGraphModel treeModel) {
		this(treeModel, CHART_VERTICAL, DEFAULT_HORIZONTAL_GAP, DEFAULT_VERTICAL_GAP, CHART_VIEW);
	}

	public AtJTreeGraph(AtJTreeGraphModel treeModel, int treeOrientation) {
		this(treeModel, treeOrientation, DEFAULT_HORIZONTAL_GAP, DEFAULT_VERTICAL_GAP, CHART_VIEW);
	}

	public AtJTreeGraph(AtTreeNode rootNode) {
		this(new AtJTreeGraphModel(rootNode), CHART_VERTICAL, DEFAULT_HORIZONTAL_GAP, DEFAULT_VERTICAL_GAP, CHART_VIEW);
	}

	public AtJTreeGraph(AtTreeNode rootNode, int treeLayout) {
		this(new AtJTreeGraphModel(rootNode), treeLayout, DEFAULT_HORIZONTAL_GAP, DEFAULT_VERTICAL_GAP, CHART_VIEW);
	}

	public AtJTreeGraph(AtJTreeGraphModel treeModel, int treeOrientation, int horizontalGap, int verticalGap,
	        int chartType) {
		super(treeModel, treeOrientation, horizontalGap, verticalGap);
		// chartType is not checked here; a value other than TREE_VIEW or CHART_VIEW leaves the
		// center of the layout empty after setView.
		viewType = chartType;
		setLayout(new BorderLayout());
		chartView = new ChartView();
		// the chart view is what the scroll pane scrolls and what the user clicks on
		chart = chartView;
		chartView.addMouseListener(new AtTreeExpansionCollapseMouseHandler(this));
		chartScrollPane = new JScrollPane(chartView);
		// make the mouse wheel action available
		new AtChartMouseWheelDriver(chartView, chartScrollPane, 25);

		// The tree view has to exist before refreshUI runs, because refreshUI calls getTree().
		treeView = new TreeView();
		treeScrollPane = new JScrollPane(treeView);
		// a right click on the chart or the tree shows the popup
		MouseAdapter popupHandler = new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON3)
					popup.showPopup(evt);
			}
		};
		chartView.addMouseListener(popupHandler);
		getTree().addMouseListener(popupHandler);
		// refreshUI lays out the chart and updates the scroller before setView places one of the
		// panes.
		refreshUI();
		setView();
	}

	protected TreeGraphLayoutInterface createLayout() {
		return new AtPureTreeLayout();
	}

	public void paintGraph(Graphics g) {
	}

	/**
	 * Lays out the chart, updates the scroller, repaints, and then refreshes the JTree, so both
	 * views reflect changes to the shared model.
	 */
	public void refreshUI() {
		if (layout != null)
			layout.doLayout(this);

		updateScroller();
		repaint();

		//update treeview also
		getTree().updateUI();
	}

	public JPopupMenu getPopup() {
		return popup.getPopup();
	}

	public JPanel getChartView() {
		return chartView;
	}

	public JTree getTree() {
		return treeView.jtree;
	}

	/**
	 * Both switches set viewType before calling setView, which reads it to pick the pane.
	 */
	public void showJTreeView() {
		viewType = TREE_VIEW;
		setView();
	}

	public void showGraphView() {
		viewType = CHART_VIEW;
		setView();
	}

	// Hiding this method. Use showJTreeView() or showGraphView()
	private void setView() {
		// Removing a pane that is not currently a child has no effect, so each branch works
		// whichever view was shown before.
		if (viewType == TREE_VIEW) {
			AtDebug.debug("setView() TREE VIEW");
			super.remove(chartScrollPane);
			add(treeScrollPane, BorderLayout.CENTER);
			treeScrollPane.grabFocus();
			// the tree shows the chart's selection
			getTree().clearSelection();
			// Walks the whole model from the root and adds a selection path for each node whose
			// node object is selected.
			selectTreeNode((AtTreeNode) chartModel.getRoot(), getTree());
			getTree().updateUI();
		} else if (viewType == CHART_VIEW) {
			super.remove(treeScrollPane);
			add(chartScrollPane, BorderLayout.CENTER);
		}
		this.updateUI();
	}

	private void selectTreeNode(AtTreeNode parent, JTree tree) {
		if (parent == null) return;

		AtNodeObject parentObject = parent.getNodeObject();
		if (parentObject.isSelected()) {
			TreePath selectionPath = new TreePath(parent.getPath());
			tree.getSelectionModel().addSelectionPath(selectionPath);
			// expandPath makes the selected node expanded and viewable in the tree, so its
			// children show as well.
			tree.expandPath(selectionPath);
		}

		Enumeration childs = parent.children();
		while (childs != null && childs.hasMoreElements()) {
			AtTreeNode aNode = (AtTreeNode)childs.nextElement();
			selectTreeNode(aNode, tree);
		}// while
	}

	private class TreeView extends JPanel implements Serializable {
		protected JTree jtree;

		public TreeView() {
			setName("treeView");
			// The JTree uses chartModel directly, so changes to the model appear in both views
			// after refreshUI.
			jtree = new JTree(chartModel);
			setLayout(new BorderLayout());
			add(jtree, BorderLayout.CENTER);
			setRequestFocusEnabled(true);
			setFocusable(true);
		}
	}

	private class ChartView extends JPanel implements Serializable {
		protected Rectangle visibleRect;

		public ChartView() {
			setRequestFocusEnabled(true);
			setFocusable(true);
		}

		public void paintComponent(Graphics g) {
			// get the part of the chart the viewport shows, in the chart's coordinates
			Rectangle visibleRect = chartScrollPane.getViewport().getViewRect();
			// avoid delay of draw nodes because of crossing boundary
			visibleRect.grow (200, 200);

			AtDebug.debug("TreeChart getVisibleRect(): " + visibleRect);

			super.paintComponent(g);

			if (isAntiAliased()) {
				AtGuiUtil.applyAntiAlias(g);
			}

			AtTreeNode root = (AtTreeNode)chartModel.getRoot();
			// The root is drawn clipped to the grown rectangle; for example, a view rect of (100,
			// 50, 800, 600) grows to (-100, -150, 1200, 1000).
			root.getNodeObject().draw(g, visibleRect);
			paintChilds(root, g, visibleRect);

			// draw all links
			Vector links = layout.getLinks();
			// Every link the layout holds is drawn here without the viewport rectangle, and after
			// the nodes, so the links are painted over them.
			for (int i = 0; i < links.size(); i++) {
				AtLinkObject linkObj = (AtLinkObject)links.get(i);
				linkObj.draw(g);
			}
		}

		/**
		 * Like AtPureTreeGraph, this draws no children of a collapsed node. Each child's own links
		 * are drawn with it.
		 */
		private void paintChilds(AtTreeNode parent, Graphics g, Rectangle viewPortRect) {
			// A collapsed node's children and their links are skipped, while the caller has
			// already drawn the collapsed node itself.
			if (parent == null || !parent.getNodeObject().isExpanded()) return;

			Enumeration childs = parent.children();
			while (childs != null && childs.hasMoreElements()) {
				AtTreeNode aChild = (AtTreeNode)childs.nextElement();
				aChild.getNodeObject().draw(g, viewPortRect);

				// paint the links between
				int links = aChild.getNodeObject().getLinkCount();
				for (int i = 0; i < links; i++) {
					AtLinkObject aLink = aChild.getNodeObject().getLinkAt(i);
					aLink.draw(g, viewPortRect);
				}

				paintChilds(aChild, g, viewPortRect);
			}// while
		}

		/**
		 * Returns the prefSize instance of the graph, which the layout fills, not a copy.
		 */
		public Dimension getPreferredSize() {
			AtDebug.debug("prefSize: " + prefSize);
			return prefSize;
		}
	}

	/**
	 * A single menu item is reused: showPopup relabels it and sets its action command from the
	 * current viewType, and actionPerformed switches on that command. The labels are read from the
	 * message resource once, when the popup is built.
	 */
	private class HierarchyChartPopup implements ActionListener, Serializable {
		JMenuItem viewMenu = new JMenuItem();
		JPopupMenu popup;
		String show_tree_view = AtChartResource.MESSAGE_RESOURCE.getText("SHOW_TREE_VIEW");
		String show_chart_view = AtChartResource.MESSAGE_RESOURCE.getText("SHOW_CHART_VIEW");

		public HierarchyChartPopup() {
			popup = new JPopupMenu("hierarchyChartPopup");
			popup.add(viewMenu);
			viewMenu.addActionListener(this);
		}

		JPopupMenu getPopup() {
			return popup;
		}

		void showPopup(MouseEvent evt) {
			// If viewType holds neither code, the item keeps whatever text and command it had
			// last.
			if (viewType == CHART_VIEW) {
				viewMenu.setText(show_tree_view);
				viewMenu.setActionCommand("treeView");
			} else if (viewType == TREE_VIEW) {
				viewMenu.setText(show_chart_view);
				viewMenu.setActionCommand("chartView");
			}
			popup.show(evt.getComponent(), evt.getX(), evt.getY());
		}

		public void actionPerformed(ActionEvent evt) {
			String cmd = evt.getActionCommand();
			// Any command other than the two set in showPopup is ignored.
			if (cmd.equals("treeView")) {
				viewType = TREE_VIEW;
				setView();
			} else if (cmd.equals("chartView")) {
				viewType = CHART_VIEW;
				setView();
			}
		}
	}
}
