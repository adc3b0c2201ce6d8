/*
 * Loads its icon from the classpath each time an instance is made; IMAGE_LIST holds the shared
 * instance, created when the class first loads.
 */
package com.selnorio.common.resource;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Images of the com.selnorio.common packages. The small icon is a blank placeholder image.
 */
public class AtImageList implements Serializable {
    public static AtImageList IMAGE_LIST = new AtImageList();

    public final ImageIcon SELNORIO_ICON_SMALL =
        new ImageIcon(AtImageList.class.getResource("/com/selnorio/common/resource/image/selnorio_small.gif"));
}
