/*
 * String constants used as property names, four for the stages of collapsing and expanding an
 * object and three for a node's header, footer and icon.
 */
package com.selnorio.graphic.gui.util;

import java.io.Serializable;

public class AtGraphPropertyConstants implements Serializable {
    // PROPERTY CONSTANTS
    public static final String PROPERTY_OBJECT_WILL_COLLAPSE = "objectWillCollapse";
    public static final String PROPERTY_OBJECT_WILL_EXPAND = "objectWillExpand";
    public static final String PROPERTY_OBJECT_COLLAPSED = "objectCollapsed";
    public static final String PROPERTY_OBJECT_EXPANDED = "objectExpanded";

    /**
     * Each value is its constant's name without the PROPERTY_ prefix, in camel case, as with
     * nodeHeader.
     */
    public static final String PROPERTY_NODE_HEADER = "nodeHeader";
    public static final String PROPERTY_NODE_FOOTER = "nodeFooter";
    public static final String PROPERTY_NODE_ICON = "nodeIcon";
}
