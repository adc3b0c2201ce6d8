package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.common.data.ColorInfo;
import com.selnorio.graphic.common.data.GraphEdgeData;
import com.selnorio.graphic.common.data.InsetInfo;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Link that is a collection of vertical and horizontal
 * lines.
 */
public class GraphPolylinkViewObject extends AtPolyLinkObject {

    /**
     * The common data structure for this link.
     */
    protected GraphEdgeData linkData;

    /**
     * Constructor
     * @param linkData common data structure for this link
     * @param elbowsX array of elbow x points
     * @param elbowsY array of elbow y points
     */
    public GraphPolylinkViewObject(
            GraphEdgeData linkData,
            int[] elbowsX,
            int[] elbowsY) {
        
        // The link is created without end nodes, so its shape comes only from the elbow arrays.
        // elbowsX[i] and elbowsY[i] together form one point.
        super(null, null, elbowsX, elbowsY);
        this.linkData = linkData;

        // Name, label and tooltip follow the same rules as in GraphLinkViewObject. No connection
        // style is set here; the polyline shape comes from the elbows.
        setName(String.valueOf(linkData.getID()));
        setDisplayName(linkData.getLabel());
        setToolTipText(linkData.getTooltip());

        // Link and link arrow attributes.
        setPaintArrow(linkData.isDrawArrow());
        setFilled(linkData.isFillArrow());
        setSelected(linkData.isSelected());

        // selection insets
        InsetInfo idata = linkData.getSelectionInsets();
        Insets i = new Insets(idata.top, idata.left, idata.bottom, idata.right);
        setSelectionInsets(i);

        // selection color
        ColorInfo sci = linkData.getSelectionColor();
        Color selColor = new Color(sci.getRed(), sci.getGreen(), sci.getBlue(), sci.getAlpha());
        setSelectionColor(selColor);

        // link outline color (foreground)
        ColorInfo outlineColorInfo = linkData.getForeground();
        Color outlineColor = new Color(outlineColorInfo.getRed(), outlineColorInfo.getGreen(), outlineColorInfo.getBlue(), outlineColorInfo.getAlpha());
        setForeground(outlineColor);

        // arrow fill color (background)
        ColorInfo arrowFgInfo = linkData.getArrowFillColor();
        Color arrowFg = new Color(arrowFgInfo.getRed(), arrowFgInfo.getGreen(), arrowFgInfo.getBlue(), arrowFgInfo.getAlpha());
        setArrowFillColor(arrowFg);
    }

    /**
     * Returns a box the width of the icon, centered horizontally on the node and as tall as the
     * node.
     */
    public Rectangle getIconBounds(AtNodeObject node) {
        ImageIcon icon = node.getIcon();

        // A node with no icon gets its full bounds back.
        if (icon != null) {
            Rectangle nodeBbox = node.getBounds();

            // Get horizontal center point of the node and center point
            // of icon.
            double cx = nodeBbox.getCenterX();
            // Integer division: an icon 15 wide gives 7, so a node centered at x 100 places the
            // icon at 93.
            double iconx = cx - (icon.getIconWidth() / 2);

            // Adjust the x location of the origin of icon by the insets
            // and the selection insets.
            Rectangle bbox = new Rectangle();
            // The cast drops any fraction left by getCenterX, for example 100.5 - 7 = 93.5 becomes
            // 93.
            bbox.x = (int)iconx;

            if (getInsets() != null) {
                bbox.x -= getInsets().left;
            }

            if (getSelectionInsets() != null) {
                // These are this link's selection insets, not the node's. A left selection inset
                // of 4 moves x from 93 to 89.
                bbox.x -= getSelectionInsets().left;
            }

            bbox.y = node.getY();
            bbox.width = icon.getIconWidth();
            bbox.height = node.getHeight();

            return bbox;
        }
        else
            return node.getBounds();
    }

    /**
     * The source end, taken from the from node where it stands now.
     */
    public Rectangle getSourceBounds() {
        return getLinkFrom() != null ? getIconBounds(getLinkFrom()) : super.getSourceBounds();
    }

    /**
     * The destination end, taken from the to node where it stands now.
     */
    public Rectangle getDestinationBounds() {
        return getLinkTo() != null ? getIconBounds(getLinkTo()) : super.getDestinationBounds();
    }

    /**
     * The common data structure
     */
    public GraphEdgeData getLinkData() {
        return linkData;
    }
}
