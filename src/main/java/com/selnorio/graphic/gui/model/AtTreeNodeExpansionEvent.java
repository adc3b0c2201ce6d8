/*
 * Carries the source node and a type code; the code is stored as given and not checked against the
 * four values.
 */
package com.selnorio.graphic.gui.model;

import java.io.Serializable;
import java.util.EventObject;

/**
 * An expansion or collapse of a tree node. Its type is 1 (will expand), 2 (expanded),
 * 3 (will collapse) or 4 (collapsed).
 */
public class AtTreeNodeExpansionEvent extends EventObject implements Serializable {
    private final int type;

    public AtTreeNodeExpansionEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
