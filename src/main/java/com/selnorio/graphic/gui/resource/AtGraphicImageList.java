/*
 * Loads the tree node expansion and collapse icons and a hand cursor image once, when the shared
 * IMAGE_LIST instance is created, so other code can read them as public fields.
 */
package com.selnorio.graphic.gui.resource;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 *
 * Contains important image resources used in this package.
 */
public class AtGraphicImageList implements Serializable{
    public static AtGraphicImageList IMAGE_LIST = new AtGraphicImageList();
    
    public final ImageIcon DEFAULT_NODE_EXPANSION_ICON;
    public final ImageIcon DEFAULT_NODE_COLLAPSE_ICON;
    public final ImageIcon HAND_CURSOR;
    
    /**
     * Each resource path starts with a slash, so it resolves from the classpath root rather than
     * from this class's own package.
     */
    public AtGraphicImageList() {
        DEFAULT_NODE_EXPANSION_ICON = new ImageIcon(this.getClass().getResource("/com/selnorio/graphic/gui/image/minus.gif"));
        DEFAULT_NODE_COLLAPSE_ICON = new ImageIcon(this.getClass().getResource("/com/selnorio/graphic/gui/image/plus.gif"));
        HAND_CURSOR = new ImageIcon(this.getClass().getResource("/com/selnorio/graphic/gui/image/hand_cursor.gif"));
    }
    
}
