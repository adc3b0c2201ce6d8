package com.selnorio.graphic.gui.resource;

import com.selnorio.resource.AtResource;

import java.io.Serializable;
import java.util.Locale;

/**
 *
 * ResourceBundle class for this entire package. All text contents are separated from the codes into 
 * ResourceBundle properties file.
 */
public class AtChartResource implements Serializable{
    /**
     * The bundle is bound once, at class initialization, to the JVM default locale of that moment.
     */
    public static final AtResource MESSAGE_RESOURCE = new AtResource(Locale.getDefault(), "AtChartResourceBundle");
    
}
