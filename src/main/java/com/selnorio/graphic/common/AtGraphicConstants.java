/*
 * Holds the shared integer codes and icon file names used across the graph library as static
 * finals. The class keeps no state, and nothing in it is computed at run time.
 */
package com.selnorio.graphic.common;

import java.io.Serializable;

/**
 * Constants used by other classes of the graphic library.
 */
public class AtGraphicConstants implements Serializable
{
     /**
      * Bounding-box side codes run from 20 to 25. Values 20 and 21 are also used by the
      * expansion-sign codes further down, so a bare number only makes sense inside its own group.
      */
     public static final int BBOX_TOP           = 20;

     public static final int BBOX_LEFT          = 21;

     public static final int BBOX_BOTTOM        = 22;

     public static final int BBOX_RIGHT         = 23;

    public static final int BBOX_ALL_SIDES     = 24;

    public static final int BBOX_SIDES_NONE    = 25;


    /**
     * This is -1, which lies outside the side codes 20 to 25, so it can mean "no side".
     */
    public static final int BBOX_INTERSECTS_NONE = -1;


    /**
     * GraphEdgeData uses STRAIGHT_LINE as its default connection style and exposes RECTANGLE as
     * its RECT_LINE style.
     */
    public static final int CONNECTION_STYLE_STRAIGHT_LINE = 5;
    public static final int CONNECTION_STYLE_QUAD_CURVE    = 6;
    public static final int CONNECTION_STYLE_RECTANGLE     = 7;
    public static final int CONNECTION_STYLE_ROUND_RECTANGLE = 8;


    /**
     * Arrow direction codes run from 50 to 58, with 58 kept for a direction that cannot be told.
     */
    public static final int ARROW_NORTH_EAST = 50;
    public static final int ARROW_SOUTH_WEST = 51;
    public static final int ARROW_SOUTH_EAST = 52;
    public static final int ARROW_NORTH_WEST = 53;
    public static final int ARROW_EAST   = 54;
    public static final int ARROW_WEST   = 55;
    public static final int ARROW_SOUTH  = 56;
    public static final int ARROW_NORTH  = 57;
    public static final int ARROW_DIRECTION_UNKNOWN = 58;

    public static final int HORIZONTAL_ALIGNMENT  = 1;
    public static final int VERTICAL_ALIGNMENT    = 2;

    /**
     * GraphNodeData starts every node at UPPER_LEFT_CORNER, which is 10. The twelve location codes
     * run from 10 to 21: top edge first, then bottom edge, then left side, then right side.
     */
    public static final int EXPANSION_SIGN_LOCATION_UPPER_LEFT_CORNER = 10;
    public static final int EXPANSION_SIGN_LOCATION_UPPER_RIGHT_CORNER = 11;
    public static final int EXPANSION_SIGN_LOCATION_UPPER_CENTER = 12;

    public static final int EXPANSION_SIGN_LOCATION_LOWER_LEFT_CORNER = 13;
    public static final int EXPANSION_SIGN_LOCATION_LOWER_RIGHT_CORNER = 14;
    public static final int EXPANSION_SIGN_LOCATION_LOWER_CENTER = 15;


    public static final int EXPANSION_SIGN_LOCATION_LEFT_TOP = 16;
    public static final int EXPANSION_SIGN_LOCATION_LEFT_CENTER = 17;
    public static final int EXPANSION_SIGN_LOCATION_LEFT_BOTTOM = 18;

    public static final int EXPANSION_SIGN_LOCATION_RIGHT_TOP = 19;
    public static final int EXPANSION_SIGN_LOCATION_RIGHT_CENTER = 20;
    public static final int EXPANSION_SIGN_LOCATION_RIGHT_BOTTOM = 21;



    /**connection icon name*/
    public static final String ICON_PLUS="connection_plus.gif";
    /**
     * Every icon name is a bare .gif file name with no directory part.
     */
    public static final String ICON_LEFT_RIGHT_DOWN="connection_left_right_down.gif";
    public static final String ICON_LEFT_DOWN="connection_left_down.gif";
    public static final String ICON_RIGHT_DOWN="connection_right_down.gif";
    public static final String ICON_LEFT_RIGHT="connection_left_right.gif";
    public static final String ICON_UP_DOWN="connection_up_down.gif";
    public static final String ICON_LEFT_RIGHT_UP="connection_left_right_up.gif";
    public static final String ICON_LEFT_UP="connection_left_up.gif";
    public static final String ICON_RIGHT_UP="connection_right_up.gif";
    public static final String ICON_UP_DOWN_RIGHT="connection_up_down_right.gif";

    public static final String ICON_DOWN_LEFT="connection_down_left.gif";
    public static final String ICON_UP_LEFT="connection_up_left.gif";
    public static final String ICON_DOWN_RIGHT="connection_down_right.gif";
    public static final String ICON_UP_RIGHT="connection_up_right.gif";

}
