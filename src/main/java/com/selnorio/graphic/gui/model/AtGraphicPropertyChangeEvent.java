/*
 * Property change event whose source is a graphic. The graphic is also kept in a typed field, so
 * listeners can read it without casting getSource.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.gui.model.graph.AtAbstractGraphic;

import java.beans.PropertyChangeEvent;

public class AtGraphicPropertyChangeEvent extends PropertyChangeEvent {

    private AtAbstractGraphic graphic;

    public AtGraphicPropertyChangeEvent(AtAbstractGraphic graphic,
                                        String propertyName, Object oldValue, Object newValue) {
        super(graphic, propertyName, oldValue, newValue);
        this.graphic = graphic;
    }

    public AtAbstractGraphic getGraphic() {
        return graphic;
    }
}
