package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * This graphic object is used to display node(s) of a directed graph.
 * 
 * @see AtNodeObject
 */
public class AtNodeGraphic extends AtAbstractGraphic {
	public static final int DEFAULT_GAP = 0;
	protected AtNodeObject nodeObject;
	protected ArrayList links = new ArrayList();

	protected int hGap = DEFAULT_GAP;
	protected int vGap = DEFAULT_GAP;

	private ContentProducer contentProducer = new ContentProducer();

	/**
	 * AtNodeGraphic constructor comment.
	 * 
	 * @param node
	 *            the node object.
	 */
	public AtNodeGraphic(AtNodeObject node) {
		super();
		this.nodeObject = node;
		// The contentProducer field is initialised before this constructor body runs, so it is
		// ready here. Sizing reads nodeObject without a null check, so a null node throws at this
		// point.
		resizeBoundingBox();
	}

	/**
	 * This method is used to add a link that originates from this node.
	 * 
	 * @param link
	 *            the link
	 */
	public void addLink(AtLinkObject link) {
		this.links.add(link);
		// The link recomputes its own bounds as soon as it is attached to this node.
		link.resizeBoundingBox();
	}

	/**
	 * This method is used to remove a link that originates from this node.
	 * 
	 * @param link
	 *            the link to remove
	 * @see #addLink(AtLinkObject)
	 */
	public void removeLink(AtLinkObject link) {
		this.links.remove(link);
	}

	/**
	 * This method is used to get the link at the specified index.
	 * 
	 * @param index
	 *            the index of the link
	 * @return the link at the specified index
	 */
	public AtLinkObject getLinkAt(int index) {
		// Valid indexes are 0 to getLinkCount() - 1; anything else throws
		// IndexOutOfBoundsException.
		return (AtLinkObject) this.links.get(index);
	}

	/**
	 * Empties this Node.
	 */
	public void clean() {
		// Once the node object is detached, draw() returns without painting and toString() returns
		// null. A later resizeBoundingBox() would throw.
		this.nodeObject = null;
		if (links != null) {
			links.clear();
		}
	}

	/**
	 * This method is used to get the link count of this node.
	 * 
	 * @return the link count of this node
	 */
	public int getLinkCount() {
		return this.links.size();
	}

	/**
	 * This method is used to get the horizontal gap between origin or
	 * destination link and this node.
	 * 
	 * @return the horizontal gap
	 */
	public int getHorizontalGap() {
		return this.hGap;
	}

	/**
	 * This method is used to set the horizontal gap between origin or
	 * destination link and this node.
	 * 
	 * @param gap
	 *            the horizontal gap
	 */
	public void setHorizontalGap(int gap) {
		this.hGap = gap;
	}

	/**
	 * This method is used to set the vertical gap between node's content. For
	 * instance, the vertical gap between name and icon.
	 * 
	 * @param vGap
	 *            the vertical gap
	 */
	public void setVerticalGap(int vGap) {
		this.vGap = vGap;
	}

	/**
	 * This method is used to get the vertical gap between node's content.
	 * 
	 * @return the vertical gap
	 * @see #setVerticalGap(int)
	 */
	public int getVerticalGap() {
		return this.vGap;
	}

	/**
	 * This method is not supported.
	 * 
	 * @param delta
	 */
	public void applyTransform(double delta) {

	}

	/**
	 * This method resizes the bounding box based on the node's content.
	 */
	public void resizeBoundingBox() {
		contentProducer.resizeBoundingBox();
	}

	/**
	 * This method returns the string form of the node object.
	 */
	public String toString() {
		if (nodeObject != null) {
			return this.nodeObject.toString();
		} else {
			// With no node object attached, this returns null rather than a string.
			return null;
		}
	}

	/**
	 * This method returns the associated node object of this node graphic
	 * object.
	 * 
	 * @return the associated node object
	 */
	public AtNodeObject getNodeObject() {
		return this.nodeObject;
	}

	/**
	 * This method is used to draw the node graphic object.
	 */
	public void draw(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// The stroke is saved before setBasicGraphicProperties changes it, so every exit path,
		// including the early one, restores the caller's stroke.
		Stroke oldStroke = g2d.getStroke();
		AtChartUtil.setBasicGraphicProperties(g, this);
		if (nodeObject == null) {
			g2d.setStroke(oldStroke);
			return;
		}
		// Colour and font are captured after setBasicGraphicProperties, so restoring them returns
		// to the state that call left.
		Color orgColor = g2d.getColor();
		Font orgFont = g2d.getFont();

		drawContent(g2d, nodeObject);

		g2d.setColor(orgColor);
		g2d.setFont(orgFont);
		g2d.setStroke(oldStroke);
	}

	/**
	 * A method that can be overridden to specialize what the node should look
	 * like.
	 * 
	 * @param g2d
	 *            the graphics
	 * @param node
	 *            the node object
	 */
	protected void drawContent(Graphics2D g2d, AtNodeObject node) {
		contentProducer.drawContent(g2d, node);
	}

	/**
	 * ContentProducer produces the content for AtNodeGraphic.
	 */
	private class ContentProducer implements Serializable {

		/**
		 * The box is sized to fit the name, icon and description stacked vertically, in the same
		 * order drawContent paints them. For example, name 60x15, icon 32x32, description 80x15,
		 * vGap 4 and insets of 2: w = 80+2+2 = 84 and h = 2+15+4+32+4+15+2 = 74, before selection
		 * insets are added.
		 */
		void resizeBoundingBox() {
			Insets insets = getInsets();

			ImageIcon icon = nodeObject.getIcon();
			int imgW = 0, imgH = 0;
			if (icon != null) {
				imgW = icon.getIconWidth();
				imgH = icon.getIconHeight();
			}

			// The font metrics must be non-null whenever the node has a name or description.
			FontMetrics viewFm = getFontMetrics();
			int nameW = 0, nameH = 0;// width and height of node name
			if (nodeObject.getDisplayName() != null) {
				nameW = viewFm.stringWidth(nodeObject.getDisplayName());
				nameH = viewFm.getHeight();
			}

			int descW = 0, descH = 0;// width and height of node description
			if (nodeObject.getDescription() != null) {
				descW = viewFm.stringWidth(nodeObject.getDescription());
				descH = viewFm.getHeight();
			}

			int w = imgW;
			if (w < nameW)
				w = nameW;
			if (w < descW)
				w = descW;

			if (insets != null) {
				w += insets.left;
				w += insets.right;
			}

			int h = 0;
			if (insets != null) {
				h += insets.top;
			}

			String dispName = nodeObject.getDisplayName();
			String description = nodeObject.getDescription();

			// The seven cases add up the heights of the items present, with exactly one vertical
			// gap between each pair of adjacent items. There is no gap at the top or bottom.
			if (dispName != null || icon != null || description != null) {
				if (dispName != null && icon == null && description == null) {
					h += nameH;
				} else if (dispName == null && icon != null
						&& description == null) {
					h += imgH;
				} else if (dispName == null && icon == null
						&& description != null) {
					h += descH;
				} else if (dispName != null && icon != null
						&& description == null) {
					h += nameH;
					h += getVerticalGap();
					h += imgH;
				} else if (dispName == null && icon != null
						&& description != null) {
					h += imgH;
					h += getVerticalGap();
					h += descH;
				} else if (dispName != null && icon == null
						&& description != null) {
					h += nameH;
					h += getVerticalGap();
					h += descH;
				} else if (dispName != null && icon != null
						&& description != null) {
					h += nameH;
					h += getVerticalGap();
					h += imgH;
					h += getVerticalGap();
					h += descH;
				}
			}
			if (insets != null) {
				h += insets.bottom;
			}
			Insets tmpInsets = getSelectionInsets();
			if (tmpInsets != null) {
				w += tmpInsets.left;
				w += tmpInsets.right;
				h += tmpInsets.top;
				h += tmpInsets.bottom;
			}
			// With no content and no insets the size would be 0x0; the 2x2 floor keeps the node
			// visible and selectable.
			if (w < 2)
				w = 2;
			if (h < 2)
				h = 2;
			setSize(w, h);
		}

		/**
		 * Content is centred horizontally in the object bounds and stacked downward from the top
		 * inset.
		 */
		void drawContent(Graphics2D g2d, AtNodeObject node) {
			Rectangle bbox = getBounds();
			Insets insets = getInsets();
			Rectangle objBBox = getObjectBounds();

			getSelectionType();

			boolean bgSelection = false;
			if (isSelected()) {
				bgSelection = true;
			}

			// When selected, the whole bounds are filled in the selection colour and the object
			// bounds are then filled with the background. Whatever lies between the two rectangles
			// is left as a selection frame.
			if (bgSelection) {
				g2d.setPaint(getSelectionColor());
				g2d.fill(bbox);
				g2d.setPaint(getBackground());
				g2d.fill(objBBox);
			} else if (isFilled()) {
				g2d.setPaint(getBackground());
				g2d.fill(objBBox);
			}
			FontMetrics fm = getFontMetrics();

			String displayName = nodeObject.getDisplayName();
			String description = nodeObject.getDescription();
			javax.swing.ImageIcon icon = nodeObject.getIcon();

			int fontH = fm.getHeight();
			int descent = fm.getDescent();
			// For example, objBBox.x = 10 and width 84 give a centre of 52, so a string 60 wide
			// starts at x = 22.
			int bboxCenterX = objBBox.x + (objBBox.width / 2);

			g2d.setPaint(getForeground());

			g2d.setFont(getFont());

			int sx;
			// Insets are dereferenced here without a null check, so getInsets() must be non-null
			// when drawing.
			int sy = objBBox.y + insets.top;

			if (displayName != null) {
				sx = bboxCenterX - (fm.stringWidth(displayName) / 2);
				// baseline of the name line
				int dispY = sy;
				// The baseline sits one font height below the line top, raised by the descent so
				// that descenders stay inside the line.
				dispY += fontH;
				dispY -= descent;
				g2d.setPaint(getForeground());
				g2d.drawString(displayName, sx, dispY);
				// The step matches the sizing in resizeBoundingBox: one font height plus the
				// vertical gap.
				sy += fontH;
				sy += getVerticalGap();
			}

			if (icon != null) {
				Image image = icon.getImage();
				sx = bboxCenterX - (icon.getIconWidth() / 2);
				g2d.drawImage(image, sx, sy, null);
				sy += icon.getIconHeight();
				sy += getVerticalGap();
			}

			if (description != null) {
				sx = bboxCenterX - (fm.stringWidth(description) / 2);
				int descY = sy;
				descY += fontH;
				descY -= descent;
				g2d.setPaint(getForeground());
				g2d.drawString(description, sx, descY);
			}

			if (isDrawBorder()) {
				Color borderColor = getBorderColor();
				g2d.setPaint(borderColor);
				// isRaised() decides whether the 3D border looks raised or sunken.
				if (is3D()) {
					g2d.draw3DRect(objBBox.x, objBBox.y, objBBox.width,
							objBBox.height, isRaised());
				} else {
					g2d.drawRect(objBBox.x, objBBox.y, objBBox.width,
							objBBox.height);
				}
			}
		}
	}
}
