/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package com.selnorio.exceptions;

/**
 * Thrown when data has been modified or cannot be read as written.
 */
public class AtDataModifiedException extends Exception {
    public AtDataModifiedException(String message) {
        super(message);
    }
}
