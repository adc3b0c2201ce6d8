/*
 * Defines the abstract base for chart elements: each instance holds a name, display name,
 * description, icon and modified flag, plus an AtAbstractGraphic that does the geometry, styling,
 * selection and drawing. Almost every public method forwards straight to that graphic, so a
 * subclass must assign graphic before any of them is called, as AtExpandableNodeObject does in its
 * constructor. Some setters also raise the modified flag, while setBounds clears it. A single
 * package-level PropertyChangeListener can be pushed down a whole tree of expandable nodes, which
 * those nodes use to announce expansion changes.
 */
package com.selnorio.graphic.gui.model;

import com.selnorio.graphic.gui.model.graph.AtAbstractGraphic;
import com.selnorio.graphic.gui.model.graph.AtNodeGraphic;
import com.selnorio.graphic.gui.model.graph.AtSelectionGraphic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.ImageIcon;

/*
 * This class is the base class for representing a graphic object.
 */
public abstract class AtChartObject implements Serializable {
    /**
     * Holds at most one listener, and setting a new one replaces the old; AtExpandableNodeObject
     * skips its expansion events while this is null.
     */
    private PropertyChangeListener propertyChangeListener;

    /**
     * Target of nearly all delegating methods; it stays null unless a subclass assigns it, and
     * those methods dereference it without a check.
     */
    protected AtAbstractGraphic graphic;

    protected String name;

    protected String displayName;

    protected String description;

    protected ImageIcon icon;

    /**
     * Raised by the setters that change name, display name, insets, location, size or font; the
     * single-coordinate setters such as setX leave it untouched.
     */
    protected boolean isModified = false;

    public AtChartObject() {
        super();
    }

    public AtChartObject(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public abstract void update();

    /**
     * Package-private, callable only from this package; it replaces any previous listener rather
     * than adding to a list.
     */
    void setPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeListener = l;
    }

    PropertyChangeListener getPropertyChangeListener() {
        return propertyChangeListener;
    }

    /**
     * Sets the listener on chartObject, which need not be this, then walks depth-first through its
     * children; for a root with two children that each hold one grandchild, five objects end up
     * with the same listener.
     */
    void addPropertyChangeListener(AtChartObject chartObject,
            PropertyChangeListener l) {
        // A null object ends the recursion quietly instead of throwing.
        if (chartObject == null) {
            return;
        }

        chartObject.setPropertyChangeListener(l);
        // Only AtExpandableNodeObject subtrees are walked; any other chart object gets the
        // listener on itself alone.
        if (chartObject instanceof AtExpandableNodeObject) {
            AtExpandableNodeObject expObj = (AtExpandableNodeObject) chartObject;
            AtExpandableNodeObject childs[] = expObj.getChilds();
            for (int i = 0; childs != null && i < childs.length; i++) {
                addPropertyChangeListener(childs[i], l);
            }
        }
    }

    /**
     * Mirrors addPropertyChangeListener: it clears the listener on chartObject and on every
     * descendant reachable through getChilds.
     */
    void removePropertyChangeListener(AtChartObject chartObject) {
        if (chartObject == null) {
            return;
        }

        chartObject.setPropertyChangeListener(null);

        if (chartObject instanceof AtExpandableNodeObject) {
            AtExpandableNodeObject expObj = (AtExpandableNodeObject) chartObject;
            AtExpandableNodeObject childs[] = expObj.getChilds();
            for (int i = 0; childs != null && i < childs.length; i++) {
                removePropertyChangeListener(childs[i]);
            }
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        // Marks the object changed, which callers read back through isModified.
        setModified(true);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        setModified(true);
    }

    /**
     * Returns the internal name, which is null until a name has been assigned.
     */
    public String toString() {
        return name;
    }

    public boolean isModified() {
        return isModified;
    }

    public void setModified(boolean modified) {
        isModified = modified;
    }

    public void resizeBoundingBox() {
        graphic.resizeBoundingBox();
    }

    public boolean contains(Point p) {
        return graphic.contains(p);
    }

    public void setToolTipText(String toolTipText) {
        graphic.setTooltipText(toolTipText);
    }

    public String getToolTipText() {
        return graphic.getToolTipText();
    }

    /**
     * Invisible objects draw nothing; the viewport rectangle is passed to the graphic unchanged.
     */
    public void draw(Graphics g, Rectangle viewPortRect) {
        if (!isVisible()) {
            return;
        }
        graphic.draw(g, viewPortRect);
    }

    public void draw(Graphics g) {
        if (!isVisible()) {
            return;
        }
        graphic.draw(g);
    }

    public void setSelected(boolean select) {
        graphic.setSelected(select);
    }

    /**
     * This method sets the objects insets. Insets in this case, refers to
     * extra space within the object's bounds.
     * 
     * @param newInsets
     *            Insets value
     */
    public void setInsets(Insets newInsets) {
        // Insets changes count as modifications, while selection color changes below do not.
        graphic.setInsets(newInsets);
        setModified(true);
    }

    /**
     * This method sets the object insets used for drawing the selection
     * rectangles around the object.
     * 
     * @param newSelectionInsets
     *            Insets value
     */
    public void setSelectionInsets(Insets newSelectionInsets) {
        graphic.setSelectionInsets(newSelectionInsets);
        setModified(true);
    }

    /**
     * This method sets the object's selection color
     * 
     * @param selColor
     *            Color object
     */
    public void setSelectionColor(Color selColor) {
        graphic.setSelectionColor(selColor);
    }

    /**
     * @return Returns the selection color for an object.
     */
    public Color getSelectionColor() {
        return graphic.getSelectionColor();
    }

    /**
     * This method returns the Point associated with that object graphic
     * 
     * @return Point
     */
    public Point getLocation() {
        return graphic.getLocation();
    }

    /**
     * Sets the location of the object in 2D space.
     * 
     * @param x
     *            an integer value indicating the new x-position
     * @param y
     *            an integer value indicating the new y-position Example: <br>
     *            <br>
     *            <code>
     * node.setLocation(50,50);<br>
     * </code>
     */
    public void setLocation(int x, int y) {
        graphic.setLocation(x, y);
        setModified(true);
    }

    public void setLocation(Point newLocation) {
        graphic.setLocation(newLocation);
        setModified(true);
    }

    public void setSize(int w, int h) {
        graphic.setSize(w, h);
        setModified(true);
    }

    public void setSize(Dimension newSize) {
        graphic.setSize(newSize);
        setModified(true);
    }

    public int getX() {
        return graphic.getX();
    }

    /**
     * Unlike setLocation, the single-coordinate and single-dimension setters do not mark the
     * object modified.
     */
    public void setX(int x) {
        graphic.setX(x);
    }

    public int getY() {
        return graphic.getY();
    }

    public void setY(int y) {
        graphic.setY(y);
    }

    public int getWidth() {
        return graphic.getWidth();
    }

    public void setWidth(int width) {
        graphic.setWidth(width);
    }

    public int getHeight() {
        return graphic.getHeight();
    }

    public void setHeight(int height) {
        graphic.setHeight(height);
    }

    /**
     * Sets the geometry but resets the modified flag to false, unlike setLocation and setSize,
     * which raise it.
     */
    public void setBounds(Rectangle newBBox) {
        graphic.setBounds(newBBox);
        setModified(false);
    }

    public void setBounds(int x, int y, int w, int h) {
        graphic.setBounds(x, y, w, h);
        setModified(false);
    }

    public AtSelectionGraphic getSelectionGraphic() {
        return graphic.getSelectionGraphic();
    }

    public void setVisible(boolean visible) {
        graphic.setVisible(visible);
    }

    public boolean isVisible() {
        return graphic.isVisible();
    }

    public void select(Graphics g) {
        graphic.select(g);
    }

    public void unselect(Graphics g) {
        graphic.unselect(g);
    }

    public java.awt.Rectangle getBounds() {
        return graphic.getBounds();
    }

    public java.awt.Insets getInsets() {
        return graphic.getInsets();
    }

    public java.awt.Insets getSelectionInsets() {
        return graphic.getSelectionInsets();
    }

    /**
     * Requires graphic to be an AtNodeGraphic; any other graphic type makes the cast throw
     * ClassCastException.
     */
    public Rectangle getObjectBounds() {
        AtNodeGraphic nodeGraphic = (AtNodeGraphic) graphic;
        return nodeGraphic.getObjectBounds();
    }

    public void setStroke(Stroke stroke) {
        graphic.setStroke(stroke);
    }

    public Stroke getStroke() {
        return graphic.getStroke();
    }

    public boolean isFilled() {
        return graphic.isFilled();
    }

    public boolean is3D() {
        return graphic.is3D();
    }

    public boolean isRaised() {
        return graphic.isRaised();
    }

    public Color getBackground() {
        return graphic.getBackground();
    }

    /**
     * Returns the border colour of the object.
     * 
     * @return Color object.
     */
    public Color getBorderColor() {
        return graphic.getBorderColor();
    }

    /**
     * Sets the border color of the object.
     * 
     * @param borderColor
     *            Color object
     */
    public void setBorderColor(Color borderColor) {
        graphic.setBorderColor(borderColor);
    }

    public Stroke getExpandedBorderStroke() {
        return graphic.getExpandedBorderStroke();
    }

    public void setExpandedBorderStroke(Stroke titleBorderStroke) {
        graphic.setExpandedBorderStroke(titleBorderStroke);
    }

    public void setExpandedBorderColor(Color titleBorderColor) {
        graphic.setExpandedBorderColor(titleBorderColor);
    }

    public Color getExpandedBorderColor() {
        return graphic.getExpandedBorderColor();
    }

    public Color getForeground() {
        return graphic.getForeground();
    }

    public void setBackground(Color bg) {
        graphic.setBackground(bg);
    }

    public void setForeground(Color fg) {
        graphic.setForeground(fg);
    }

    public Font getFont() {
        return graphic.getFont();
    }

    public void setFont(Font newFont) {
        graphic.setFont(newFont);
        setModified(true);
    }

    public FontMetrics getFontMetrics() {
        return graphic.getFontMetrics();
    }

    public void setFontMetrics(FontMetrics newFontMetrics) {
        graphic.setFontMetrics(newFontMetrics);
        setModified(true);
    }

    public void setSelectionType(int selectionType) {
        graphic.setSelectionType(selectionType);
    }

    /**
     * True only when the graphic's selection type equals TYPE_SELECTION_GRID;
     * isBackgroundSelection makes the same test against TYPE_SELECTION_BACKGROUND.
     */
    public boolean isGridSelection() {
        if (getSelectionType() == AtAbstractGraphic.TYPE_SELECTION_GRID) {
            return true;
        }

        return false;
    }

    public boolean isBackgroundSelection() {
        if (getSelectionType() == AtAbstractGraphic.TYPE_SELECTION_BACKGROUND) {
            return true;
        }

        return false;
    }

    public int getSelectionType() {
        return graphic.getSelectionType();
    }

    /**
     * Has the same AtNodeGraphic cast requirement as getObjectBounds.
     */
    public Rectangle getViewPortRectangle() {
        AtNodeGraphic nodeGraphic = (AtNodeGraphic) graphic;
        return nodeGraphic.getViewPortRectangle();
    }

    public void setFilled(boolean filled) {
        graphic.setFilled(filled);
    }

    public void set3D(boolean is3D) {
        graphic.set3D(is3D);
    }

    public void setRaised(boolean raised) {
        graphic.setRaised(raised);
    }

    public boolean isDrawBorder() {
        return graphic.isDrawBorder();
    }

    public boolean isSelected() {
        return graphic.isSelected();
    }

    public void setDrawBorder(boolean border) {
        graphic.setDrawBorder(border);
    }

    /**
     * Returns the graphic field itself, so changes made through it bypass the modified flag.
     */
    public AtAbstractGraphic getGraphic() {
        return graphic;
    }
}
