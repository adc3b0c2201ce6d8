/*
 * Draws a tree chart with no alternate view, laid out by AtPureTreeLayout. paintGraph draws the
 * root, then paintChilds walks the model depth-first. For each child it draws the child, then the
 * link from that child to its parent, then the child's own children. Links are not read from the
 * nodes here; each one is found by searching the layout's link list. refreshUI re-runs the layout,
 * updates the scroller and repaints, and the constructor calls it so the chart is laid out from
 * the start.
 */
package com.selnorio.graphic.gui;

import com.selnorio.graphic.gui.layout.AtPureTreeLayout;
import com.selnorio.graphic.gui.layout.TreeGraphLayoutInterface;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.AtTreeGraphModel;
import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;
import com.selnorio.graphic.gui.resource.AtChartResource;
import com.selnorio.graphic.gui.util.AtGuiUtil;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * AtPureTreeGraph presents Tree structure in graphics only.
 *
 */
public class AtPureTreeGraph extends BaseTreeGraphView {

    protected HierarchyChartPopup popup = new HierarchyChartPopup();

    public AtPureTreeGraph(AtTreeGraphModel treeModel) {
        this(treeModel, CHART_VERTICAL, DEFAULT_HORIZONTAL_GAP, DEFAULT_VERTICAL_GAP);
    }

    public AtPureTreeGraph(AtTreeGraphModel treeModel, int treeOrientation, int horizontalGap, int verticalGap) {
        super(treeModel, treeOrientation, horizontalGap, verticalGap);
        refreshUI();
    }

    protected TreeGraphLayoutInterface createLayout() {
        return new AtPureTreeLayout();
    }

    /**
     * Replaces the layout's links, which take effect on the next paint; the painting in this class
     * draws only links that point from a child to its parent.
     */
    public void setLinks(Vector links) {
        layout.setLinks(links);
    }

    public JPopupMenu getPopup() {
        return popup.getPopup();
    }

    public void refreshUI() {
        if (layout != null)
            layout.doLayout(this);

        updateScroller();
        repaint();
    }

    protected void paintChilds(AtTreeNode parent, Graphics g, Rectangle viewPortRect) {
        if (parent == null) return;

        Enumeration childs = parent.children();
        while (childs != null && childs.hasMoreElements()) {
            AtTreeNode aChild = (AtTreeNode) childs.nextElement();

            // expandable function flag
            AtNodeObject node = aChild.getNodeObject();
            // The collapse check applies only when the child's node object is an AtTreeNodeObject;
            // in this method, any other node object is drawn regardless of its parent's state.
            if (node instanceof AtTreeNodeObject) {
                AtTreeNode parentNode = (AtTreeNode) aChild.getParent();
                AtTreeNodeObject parentNodeData = parentNode.getNodeObject();
                if (parentNodeData != null && !parentNodeData.isExpanded()) {
                    // Returning rather than continuing skips this child and all later siblings,
                    // since they share the same collapsed parent.
                    return;
                }
            }

            aChild.getNodeObject().draw(g);

            // Each child costs a linear search of the link list, so painting takes time
            // proportional to the number of nodes times the number of links.
            AtLinkObject aLink = getLinkForChildNode(parent, aChild);
            if (aLink != null)
                aLink.draw(g);

            paintChilds(aChild, g, viewPortRect);
        } // while
    }

    /**
     * Matches by identity, with the child as the link's source and the parent as its target; a
     * link stored the other way round is not found. Returns the first match, or null when either
     * node is null, the link list is null, or nothing matches.
     */
    protected AtLinkObject getLinkForChildNode(AtTreeNode parentNode, AtTreeNode childNode) {
        if (childNode == null || parentNode == null) return null;

        AtTreeNodeObject parentNodeData = parentNode.getNodeObject();
        AtTreeNodeObject childNodeData = childNode.getNodeObject();
        Vector links = layout.getLinks();

        for (int i = 0; links != null && i < links.size(); i++) {
            AtLinkObject aLink = (AtLinkObject) links.get(i);
            AtNodeObject linkFrom = aLink.getLinkFrom();
            AtNodeObject linkTo = aLink.getLinkTo();
            if (linkFrom == childNodeData && linkTo == parentNodeData)
                return aLink;
        }

        return null;
    } // getLinkForChildNode

    protected void paintGraph(Graphics g) {
        if (isAntiAliased()) {
            AtGuiUtil.applyAntiAlias(g);
        }

        // The root's node object is drawn without a null check, so the model's root must carry
        // one.
        AtTreeNode root = (AtTreeNode) getModel().getRoot();
        root.getNodeObject().draw(g);
        paintChilds(root, g, visibleRect);
    }

    /**
     * Builds a popup that holds one menu item and registers itself as that item's listener;
     * showPopup shows the popup at the mouse position within the event's component.
     */
    private class HierarchyChartPopup implements ActionListener, Serializable {
        JMenuItem viewMenu = new JMenuItem();
        JPopupMenu popup;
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
            popup.show(evt.getComponent(), evt.getX(), evt.getY());
        }

        public void actionPerformed(ActionEvent evt) {
        }
    } // HierarchyChartPopup()
} // AtPureTreeGraph
