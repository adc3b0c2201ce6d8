/*
 * A tree-chart variant of a node-to-node link whose only change is the graphic. The overridden
 * createGraphic runs during the superclass constructor and installs a TreeChartLinkGraphic.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.gui.model.graph.AtAbstractGraphic;
import com.selnorio.graphic.gui.model.graph.TreeChartLinkGraphic;

import java.io.Serializable;

public class AtTreeChartLinkObject extends AtLinkObject implements Serializable {

    public AtTreeChartLinkObject(AtNodeObject fromNodeObject, AtNodeObject toNodeObject) {
        super(fromNodeObject, toNodeObject);
    }
    
    @Override
    protected AtAbstractGraphic createGraphic() {
        return new TreeChartLinkGraphic(this);
    }
}
