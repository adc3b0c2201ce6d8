/*
 * Marker subtype of PropertyChangeListener that adds no methods of its own.
 */
package com.selnorio.graphic.gui.model;

import java.beans.PropertyChangeListener;

public interface AtGraphicPropertyChangeListener extends PropertyChangeListener {
}
