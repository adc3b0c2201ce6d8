/*
 * Stores only the locale and the bundle name, so it serializes small and looks the bundle up on
 * each call.
 */
package com.selnorio.resource;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of one resource bundle for one locale.
 */
public class AtResource implements Serializable {
    private final Locale locale;
    private final String bundleName;

    public AtResource(Locale locale, String bundleName) {
        this.locale = locale;
        this.bundleName = bundleName;
    }

    /**
     * Returns the text stored under key in the bundle.
     */
    public String getText(String key) {
        // ResourceBundle caches loaded bundles; a missing bundle or key throws
        // MissingResourceException.
        return ResourceBundle.getBundle(bundleName, locale).getString(key);
    }

    /**
     * Returns the mnemonic of the text under key: its first letter as a key code.
     */
    public int getMnemonic(String key) {
        // Works for letters because the key codes for A to Z equal the uppercase characters; an
        // empty text throws.
        return Character.toUpperCase(getText(key).charAt(0));
    }
}
