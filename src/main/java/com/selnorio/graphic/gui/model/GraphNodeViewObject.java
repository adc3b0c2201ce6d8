package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.common.data.ColorInfo;
import com.selnorio.graphic.common.data.GridGraphConnectorNodeData;
import com.selnorio.graphic.common.data.GridGraphNodeData;
import com.selnorio.graphic.common.data.InsetInfo;
import com.selnorio.graphic.gui.layout.gridlayout.GridNodeLayout;
import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * The view object for the graph node.
 * This has a GridNodeLayout which is used to layout the child nodes.
 */
public class GraphNodeViewObject extends AtExpandableNodeObject {

    /**
     * The common data structure for this graph node view object.
     */
    protected GridGraphNodeData nodeData;

    /**
     * The layout engine for this node
     */
    protected GridNodeLayout gridLayout;

    /**
     * Color of this graph node when fill.
     */
    protected Color objectBgColor = SystemColor.white;

    /**
     * Color of this graph node when outlining shape
     * of node.
     */
    protected Color objectFgColor = Color.decode("#99CCCC");

    /**
     * Default constructor
     */
    public GraphNodeViewObject() {
    }

    /**
     * Constructor
     * @param nodeData the information common between client and server
     */
    public GraphNodeViewObject(GridGraphNodeData nodeData) {
        // The upper center label becomes the header, the name becomes the object name and the
        // lower center label becomes the footer. The node starts with no icon and no border; the
        // border flag is applied from the data further down.
        super(nodeData.getUpperCenterLabel(), nodeData.getName(), nodeData.getLowerCenterLabel(), null, false);
        this.nodeData = nodeData;

        ColorInfo bgInfo = nodeData.getBackground();
        // Both colors must be set before the grid layout is created at the end of the constructor,
        // because that layout receives them. Creating the layout earlier would hand it the white
        // fill and default outline colors instead.
        objectBgColor = new Color(bgInfo.getRed(), bgInfo.getGreen(), bgInfo.getBlue(), bgInfo.getAlpha());

        ColorInfo fgInfo = nodeData.getForeground();
        objectFgColor = new Color(fgInfo.getRed(), fgInfo.getGreen(), fgInfo.getBlue(), fgInfo.getAlpha());

        icon = createIconFromIconNames(nodeData.getIconNames());

        // insets
        InsetInfo insets = nodeData.getInsets();
        Insets nodeInsets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
        setInsets(nodeInsets);

        // selection insets
        InsetInfo selectionInset = nodeData.getSelectionInsets();
        Insets selGuiInsets = new Insets(selectionInset.top, selectionInset.left, selectionInset.bottom, selectionInset.right);
        setSelectionInsets(selGuiInsets);

        // selection color
        setSelectionColor(AtChartUtil.getSwingColor(nodeData.getSelectionColor()));

        // background (fill color)
        setBackground(AtChartUtil.getSwingColor(nodeData.getBackground()));

        //foreground (border color)
        setForeground(AtChartUtil.getSwingColor(nodeData.getForeground()));

        // Border color used while the node is expanded. It is separate from the foreground set
        // just above.
        setExpandedBorderColor(AtChartUtil.getSwingColor(nodeData.getExpansionBorderColor()));

        // boolean attributes
        super.setDrawBorderOnExpansion(nodeData.isDrawBorderOnExpansion());
        super.setDrawExpansionIcon(nodeData.isDrawExpansionIcon());
        super.setDrawBorder(nodeData.isDrawBorder());
        super.setDrawHeaderFooterOnExpansion(nodeData.isDrawHeaderFooterOnExpansion());
        // The expansion state is applied before the grid layout and children are built, and before
        // the bounding box is resized.
        super.setExpanded(nodeData.isExpanded());
        super.setExpansionSignLocation(nodeData.getExpansionSignLocation());
        super.set3D(nodeData.is3D());
        super.setFilled(nodeData.isFilled());
        super.setSelected(nodeData.isSelected());
        super.setToolTipText(nodeData.getTooltip());

        // Create the layout engine for this graph node
        gridLayout = new GridNodeLayout(this, getObjectBackground(), getObjectForeground());
        
        // Create its children grid nodes and its edges
        gridLayout.createChildNodesAndLinks(this);

        // Re-size the bounding box with the icon dimensions.
        resizeBoundingBox();
    }

    /**
     * Creates a child grid graph node of type
     * ConnectorNodeViewObject for GridGraphConnectorNodeData,
     * or a default one based on GridGraphNodeData.
     */
    public GraphNodeViewObject createChildGraphNode(GridGraphNodeData nodeData) {
        // A connector's data is also a GridGraphNodeData, so the connector test must come first.
        // Connectors get no grid layout of their own.
        if (nodeData instanceof GridGraphConnectorNodeData) {
            GridGraphConnectorNodeData connectorData = (GridGraphConnectorNodeData)nodeData;

            return new ConnectorNodeViewObject(connectorData);
        }
        else {
            // A plain node runs the full data constructor, which builds that node's own grid
            // layout and children in turn.
            return new GraphNodeViewObject(nodeData);
        }
    }

    /**
     * Reads each named image file; several images are joined side by side, left to right,
     * in the given order. Names that read no image are left out.
     * @return the icon, or null when no name reads an image
     */
    protected ImageIcon createIconFromIconNames(String[] iconFilesNames) {
        ImageIcon icon = null;
        if (iconFilesNames == null) {
            return icon;
        }

        ArrayList<ImageIcon> images = new ArrayList<ImageIcon>();
        int width = 0;
        int height = 0;
        for (String iconFileName : iconFilesNames) {
            ImageIcon image = new ImageIcon(iconFileName);
            if (image.getIconWidth() >= 1) {
                images.add(image);
                width += image.getIconWidth();
                height = Math.max(height, image.getIconHeight());
            }
        }

        if (images.size() == 1) {
            icon = images.get(0);
        }
        else if (images.size() > 1) {
            BufferedImage joined = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics g = joined.getGraphics();
            int x = 0;
            for (ImageIcon image : images) {
                g.drawImage(image.getImage(), x, 0, null);
                x += image.getIconWidth();
            }
            g.dispose();
            icon = new ImageIcon(joined);
        }
        return icon;
    }

    /**
     * Color of the background of this object
     * @return node object as shape background color
     */
    public Color getObjectBackground() {
        return objectBgColor;
    }

    /**
     * Sets the background color of this object.
     * @param bgColor background color
     */
    public void setObjectBackground(Color bgColor) {
        objectBgColor = bgColor;
    }

    /**
     * Color of the foreground of this object
     * @return node object as shape foreground color
     */
    public Color getObjectForeground() {
        return objectFgColor;
    }

    /**
     * Sets color for the foreground of this object
     * @param fgColor foreground color
     */
    public void setObjectForeground(Color fgColor) {
        objectFgColor = fgColor;
    }

    /**
     * The GridNodeLayout that is used to lay out
     * its children grid nodes.
     */
    public GridNodeLayout getNodeLayout() {
        // Null for objects built with the default constructor, which includes every connector
        // node.
        return gridLayout;
    }

    /**
     * Gets the node data object that is common
     * between server and client.
     * @return common node data
     */
    public GridGraphNodeData getNodeData() {
        // Null for objects built with the default constructor, because ConnectorNodeViewObject
        // assigns the same field itself.
        return nodeData;
    }
}
