/*
 * One static method gated by a system property.
 */
package com.selnorio.utils;

/**
 * Debug output for the library. It is silent unless the system property
 * <code>selnorio.debug</code> is "true"; then strings go to System.err and
 * Throwables print their stack trace there. It never throws, since it is
 * called while painting.
 */
public class AtDebug {

    public static void debug(Object message) {
        try {
            // Boolean.getBoolean reads the property on every call, so setting it at run time turns
            // output on or off at once.
            if (!Boolean.getBoolean("selnorio.debug")) {
                return;
            }
            if (message instanceof Throwable) {
                ((Throwable) message).printStackTrace();
            } else {
                System.err.println(message);
            }
        } catch (Throwable t) {
        }
    }
}
