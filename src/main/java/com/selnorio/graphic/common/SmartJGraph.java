package com.selnorio.graphic.common;

import java.io.Serializable;

/**
 * SmartJGraph
 */
public class SmartJGraph implements Serializable
{
    private static String licenseKey = null;

    /**
     * Sets the license key for your product registration.
     */
    public final static void setLicenseKey(String licenseKeyString)
    {
        // The key is held in one static field, so the last value set applies to every caller in
        // the class loader.
        licenseKey = licenseKeyString;
    }

    /**
     * Gets the license key string of this registration for your product.
     */
    public final static String getLicenseKey()
    {
        return licenseKey;
    }

}
