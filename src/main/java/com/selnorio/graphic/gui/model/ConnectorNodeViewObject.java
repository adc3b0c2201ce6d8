/*
 * Builds a connector node view from GridGraphConnectorNodeData by copying the data's colors,
 * insets, flags and tooltip onto the view. It uses the empty GraphNodeViewObject constructor, so
 * gridLayout stays null and no child nodes or links are built. Its icon comes from the shared
 * memory image factory, keyed by the connector name and the two colors, rather than from image
 * files.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.common.data.ColorInfo;
import com.selnorio.graphic.common.data.GridGraphConnectorNodeData;
import com.selnorio.graphic.common.data.InsetInfo;
import com.selnorio.graphic.gui.resource.AtMemoryImageFactory;
import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Insets;

/**
 * The terminal nodes creating connection points for the incoming links of a GridNode.
 */
public class ConnectorNodeViewObject extends GraphNodeViewObject {

    public ConnectorNodeViewObject(GridGraphConnectorNodeData nodeData) {
        // The no-argument superclass constructor skips the labels, icon files and layout setup, so
        // every attribute the connector needs is set below.
        super();

        this.nodeData = nodeData;

        ColorInfo bgInfo = nodeData.getBackground();
        ColorInfo fgInfo = nodeData.getForeground();

        // Alpha is kept. Both colors must be set before the icon lookup, which takes them as
        // arguments.
        objectBgColor = new Color(bgInfo.getRed(), bgInfo.getGreen(), bgInfo.getBlue(), bgInfo.getAlpha());
        objectFgColor = new Color(fgInfo.getRed(), fgInfo.getGreen(), fgInfo.getBlue(), fgInfo.getAlpha());

        // Get the connector node icon
        icon = AtMemoryImageFactory.IMAGE_FACTORY.getIcon(
                nodeData.getConnectorName(), objectBgColor, objectFgColor);

        // insets
        InsetInfo insets = nodeData.getInsets();
        // InsetInfo fields are passed in the order the AWT Insets constructor expects: top, left,
        // bottom, right.
        Insets nodeInsets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
        setInsets(nodeInsets);

        // selection insets
        InsetInfo selectionInset = nodeData.getSelectionInsets();
        Insets selGuiInsets = new Insets(selectionInset.top, selectionInset.left, selectionInset.bottom, selectionInset.right);
        setSelectionInsets(selGuiInsets);

        // selection color
        setSelectionColor(AtChartUtil.getSwingColor(nodeData.getSelectionColor()));

        //foreground
        setForeground(AtChartUtil.getSwingColor(nodeData.getForeground()));

        // background
        setBackground(AtChartUtil.getSwingColor(nodeData.getBackground()));

        // expanded border color
        setExpandedBorderColor(AtChartUtil.getSwingColor(nodeData.getExpansionBorderColor()));

        // boolean attributes
        super.setDrawBorderOnExpansion(nodeData.isDrawBorderOnExpansion());
        // Expansion state, sign location and other flags are taken from the data as given.
        super.setDrawExpansionIcon(nodeData.isDrawExpansionIcon());
        super.setDrawBorder(nodeData.isDrawBorder());
        super.setDrawHeaderFooterOnExpansion(nodeData.isDrawHeaderFooterOnExpansion());
        super.setExpanded(nodeData.isExpanded());
        super.setExpansionSignLocation(nodeData.getExpansionSignLocation());
        super.set3D(nodeData.is3D());
        super.setFilled(nodeData.isFilled());
        super.setSelected(nodeData.isSelected());
        super.setToolTipText(nodeData.getTooltip());
    }
}
