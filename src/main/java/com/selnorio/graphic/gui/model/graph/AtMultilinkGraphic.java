/*
 * Groups line graphics so they act as one: selecting or drawing the group forwards the call to
 * each member in insertion order. Members are kept in a Vector, and adding, removing and listing
 * them are synchronized on the group.
 */
package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.resource.AtChartResource;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.Vector;

public class AtMultilinkGraphic extends AtAbstractGraphic implements
        Serializable {

    /**
     * Holds the members; draw, setSelected and toString cast each element to AtLineGraphic.
     */
    private Vector linkStore = new Vector();

    public AtMultilinkGraphic() {
    }

    public AtMultilinkGraphic(AtLineGraphic[] links) {
        for (int i = 0; links != null && i < links.length; i++) {
            linkStore.add(links[i]);
        }
    }

    public synchronized void addLink(AtLineGraphic line) {
        // Rejects null with a NullPointerException carrying the resource text.
        if (line == null)
            throw new NullPointerException(AtChartResource.MESSAGE_RESOURCE
                    .getText("NULL_GRAPHIC"));
        linkStore.add(line);
    }

    public synchronized void removeLink(AtLineGraphic line) {
        linkStore.remove(line);
    }

    public synchronized void removeAllLinks() {
        linkStore.removeAllElements();
    }

    public synchronized AtLineGraphic[] getLinks() {
        // Returns a new array, so changing it does not affect the store, though the graphics in it
        // are shared.
        AtLineGraphic[] links = new AtLineGraphic[linkStore.size()];
        for (int i = 0; i < links.length; i++) {
            links[i] = (AtLineGraphic) linkStore.get(i);
        }
        return links;
    }

    public void applyTransform(double t) {
        // do nothing
    }

    public void clean() {
        super.clean();
        linkStore.removeAllElements();
    }

    /**
     * Override selected.
     *  
     */
    public void setSelected(boolean select) {
        for (int i = 0; linkStore != null && i < linkStore.size(); i++) {
            AtLineGraphic aLink = (AtLineGraphic) linkStore.get(i);
            aLink.setSelected(select);
        }
    }

    /**
     * Assumption - All graphics are AtLineGraphic. Hence all link objects will
     * appear here.
     */
    public void draw(Graphics g) {
        for (int i = 0; linkStore != null && i < linkStore.size(); i++) {
            AtLineGraphic aLink = (AtLineGraphic) linkStore.get(i);
            aLink.draw(g);
        }
    }

    /**
     * A small representation of the multi-link graphic.
     * 
     * @return multi-link description.
     */
    public String toString() {
        // Every member is followed by a comma and a space, so members a and b give "a, b, " and an
        // empty group gives an empty string.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; linkStore != null && i < linkStore.size(); i++) {
            AtLineGraphic aLink = (AtLineGraphic) linkStore.get(i);
            buf.append(aLink.toString());
            buf.append(", ");
        }
        return buf.toString();
    }

}
