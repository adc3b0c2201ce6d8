/*
 * Describes a change to a chart object for AtChartModelListener callbacks. It carries the event
 * source, the changed object, the earlier object for updates, a change code and an object-kind
 * code. The constructor sets all of these values, and each one stays mutable through its setter.
 */
package com.selnorio.graphic.gui.model;

import java.io.Serializable;
import java.util.EventObject;

public class AtChartObjectEvent extends EventObject implements Serializable {

    /**
     * The change codes 1 to 7 go in changeType, while NODE and LINK (10 and 11) go in objectType,
     * so the two code ranges do not overlap.
     */
    public static final int ADDED = 1;

    public static final int REMOVED = 2;

    public static final int MODIFIED = 3;

    public static final int OBJECT_WILL_EXPAND = 4;

    public static final int OBJECT_WILL_COLLAPSE = 5;

    public static final int OBJECT_EXPANDED = 6;

    public static final int OBJECT_COLLAPSED = 7;

    public static final int NODE = 10;

    public static final int LINK = 11;

    protected int changeType;

    protected int objectType;

    // Applicable to an object add, remove and updated
    protected Object changedObject;

    // Applicable to an object update.
    protected Object oldObject;

    public AtChartObjectEvent(Object source, Object changedObject,
            Object oldObject, int changeType, int objectType) {
        // The source passed to EventObject must be non-null, or its constructor throws
        // IllegalArgumentException.
        super(source);
        this.changeType = changeType;
        this.objectType = objectType;
        this.changedObject = changedObject;
        this.oldObject = oldObject;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public Object getChangedObject() {
        return changedObject;
    }

    public void setChangedObject(Object changedObject) {
        this.changedObject = changedObject;
    }

    public Object getOldObject() {
        return oldObject;
    }

    public void setOldObject(Object oldObj) {
        this.oldObject = oldObj;
    }
}
