/*
 * Shares one AtResource built at class load with the default locale of that moment, so a later
 * change of default locale leaves its texts unchanged.
 */
package com.selnorio.common.resource;

import com.selnorio.resource.AtResource;

import java.io.Serializable;
import java.util.Locale;

/**
 * The texts of the com.selnorio.common packages, from the bundle AtCommonResourceBundle.
 */
public class AtCommonResource implements Serializable {
    public static final AtResource MESSAGE_RESOURCE = new AtResource(Locale.getDefault(), "AtCommonResourceBundle");
}
