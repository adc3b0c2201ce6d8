package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.common.AtGraphicConstants;
import com.selnorio.graphic.common.data.ColorInfo;
import com.selnorio.graphic.common.data.GraphEdgeData;
import com.selnorio.graphic.common.data.InsetInfo;

import java.awt.Color;
import java.awt.Insets;

/**
 * Base class for all links created inside a grid layout. These
 * can be referred to as edges of a graph since links connect the
 * nodes (vertices) of the graph.
 */
public class GraphLinkViewObject extends AtLinkObject {

    /**
     * The common data structure for this link.
     */
    protected GraphEdgeData linkData;

    /**
     * Default constructor.
     */
    public GraphLinkViewObject() {
        // Leaves linkData null, so getLinkData returns null until a subclass assigns it.
        super();
    }

    /**
     * Constructor
     * @param nodeFrom starting location of link
     * @param nodeTo ending location of link
     * @param linkData common data structure for this link
     */
    public GraphLinkViewObject(
            GraphNodeViewObject nodeFrom,
            GraphNodeViewObject nodeTo,
            GraphEdgeData linkData) {
        
        // linkData must not be null, because every attribute below is read from it.
        super(nodeFrom, nodeTo);
        this.linkData = linkData;

        // The numeric ID becomes the name, for example ID 42 gives the name "42".
        setName(String.valueOf(linkData.getID()));
        setDisplayName(linkData.getLabel());
        setToolTipText(linkData.getTooltip());

        // Link and link arrow attributes.
        setPaintArrow(linkData.isDrawArrow());
        // The fill-arrow flag of the data drives the filled state of the link.
        setFilled(linkData.isFillArrow());
        setSelected(linkData.isSelected());

        // selection insets
        InsetInfo idata = linkData.getSelectionInsets();
        Insets i = new Insets(idata.top, idata.left, idata.bottom, idata.right);
        setSelectionInsets(i);

        // selection color
        ColorInfo sci = linkData.getSelectionColor();
        // Alpha is kept, so a translucent selection color in the data stays translucent.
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

        // link geometry type
        createConnectionStyle(linkData.getConnectionStyle());
    }

    /**
     * The common data structure
     */
    public GraphEdgeData getLinkData() {
        return linkData;
    }

    /**
     * Sets the type of link
     * @param style style of link when painting
     */
    public void createConnectionStyle(int style) {
        // The rectangle style is kept as is; any other style falls back to a straight line
        if (style == AtGraphicConstants.CONNECTION_STYLE_RECTANGLE) {
            setConnectionStyle(AtGraphicConstants.CONNECTION_STYLE_RECTANGLE);

        } else {
            setConnectionStyle(AtGraphicConstants.CONNECTION_STYLE_STRAIGHT_LINE);
        }
    }
}
