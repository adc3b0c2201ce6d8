/*
 * Holds no state, so every instance gives the same answer to getPassword, whatever document is in
 * use.
 */
package com.selnorio.common.object;

/**
 * Provides the password of a document. This default knows none and answers an empty password.
 */
public class DefaultPasswordProvider {

    public DefaultPasswordProvider() {
    }

    public String getPassword() {
        return "";
    }
}
