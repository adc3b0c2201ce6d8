package com.selnorio.graphic.gui.model.graph;

import com.selnorio.graphic.common.AtGraphicConstants;
import com.selnorio.graphic.gui.model.AtExpandableNodeObject;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.resource.AtGraphicImageList;
import com.selnorio.utils.AtDebug;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class is a drawer which draw the icon to represent the
 * AtExpandableNodeObject. It supports the hierarchical graphic component, which
 * will execute recursive drawing on its childs.
 * 
 */
public class AtExpandableNodeGraphic extends AtNodeGraphic {
	// Important attributes default values
	public final static ImageIcon DEFAULT_EXPANSION_ICON = AtGraphicImageList.IMAGE_LIST.DEFAULT_NODE_EXPANSION_ICON;
	public final static ImageIcon DEFAULT_COLLAPSE_ICON = AtGraphicImageList.IMAGE_LIST.DEFAULT_NODE_COLLAPSE_ICON;
	public final static int DEFAULT_MARGIN = 10;

	// computes the bounding box and draws the content
	private Provider provider = new Provider();

	// the node model of this graphic
	protected AtExpandableNodeObject eno;
	// the composite graphic
	// keep the order of childs as those of models'
	protected Vector childGraphicList;
	// keep the relative link
	protected Vector childLinkGraphicList;
	/** Tells whether this component is in collapsed state or expanded state */
	protected boolean expanded;
	// default is top left
	protected int expansionSignLocation = AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_LEFT_CORNER;
	protected ImageIcon expansionIcon = DEFAULT_EXPANSION_ICON;
	protected ImageIcon collapseIcon = DEFAULT_COLLAPSE_ICON;
	protected ImageIcon currExpansionIcon;
	protected boolean drawExpansionIcon = true;
	protected boolean drawHeaderFooterOnExpansion = true;
	protected boolean drawBorderOnExpansion = true;
	protected int relativeX;
	protected int relativeY;
	// the parent expandable node graphic
	protected AtExpandableNodeGraphic parentGraphic;
	///////////////////////////////////////////////
	/////////////////CONSTRUCTORS//////////////////
	///////////////////////////////////////////////
	// create the graph component from the model.

	/**
	 * 
	 * @param eno
	 *            the AtExpandableNodeObject
	 */
	public AtExpandableNodeGraphic(AtExpandableNodeObject eno) {
		super(eno);

		// The lists and eno must be set before createChildGraphic, because it ends in
		// resizeBoundingBox, which reads both. With expanded false, the first size computed is the
		// collapsed one.
		childGraphicList = new Vector();
		childLinkGraphicList = new Vector();
		expanded = false;
		this.eno = eno;
		nodeObject = eno;
		createChildGraphic();
		resetExpansionIcon();
	}

	public boolean isDrawHeaderFooterOnExpansion() {
		return drawHeaderFooterOnExpansion;
	}

	public void setDrawHeaderFooterOnExpansion(boolean drawHeaderFooterOnExpansion) {
		this.drawHeaderFooterOnExpansion = drawHeaderFooterOnExpansion;
	}

	public boolean isDrawExpansionIcon() {
		return drawExpansionIcon;
	}

	public void setDrawExpansionIcon(boolean drawExpansionIcon) {
		this.drawExpansionIcon = drawExpansionIcon;
	}

	public boolean isDrawBorderOnExpansion() {
		return drawBorderOnExpansion;
	}

	public void setDrawBorderOnExpansion(boolean drawBorderOnExpansion) {
		this.drawBorderOnExpansion = drawBorderOnExpansion;
	}

	public void setBboxToLabelMargin(int bboxToLabelMargin) {
		this.bboxToLabelMargin = bboxToLabelMargin;
	}

	public int getBboxToLabelMargin() {
		return bboxToLabelMargin;
	}

	/**
	 * the expansionIcon to set
	 */
	public void setNodeExpansionIcon(ImageIcon nodeExpansionIcon) {
		this.expansionIcon = nodeExpansionIcon;
	}

	/**
	 * the expansionIcon to get
	 */
	public ImageIcon getNodeExpansionIcon() {
		return this.expansionIcon;
	}

	/**
	 * the collapseIcon to set
	 */
	public void setNodeCollapseIcon(ImageIcon nodeCollapseIcon) {
		this.collapseIcon = nodeCollapseIcon;
	}

	/**
	 * the collapseIcon to get
	 */
	public ImageIcon getNodeCollapseIcon() {
		return this.collapseIcon;
	}

	/**
	 * Constructs an graphic representation of the expanding node target. The
	 * graphic representation will mimic the recursive structure represented in
	 * the model.
	 */

	private void createChildGraphic() {
		clean();
		AtExpandableNodeObject[] childs = eno.getChilds();
		AtExpandableNodeObject aChildNode;

		AtExpandableNodeGraphic aChildGraphic;
		// The loop is bounded by getChildCount rather than the array length, so array slots beyond
		// the count are ignored. Every child's graphic must be an AtExpandableNodeGraphic, or the
		// cast throws ClassCastException.
		for (int i = 0; childs != null && i < eno.getChildCount(); i++) {
			aChildNode = childs[i];
			aChildGraphic = (AtExpandableNodeGraphic) aChildNode.getGraphic();
			// The parent link lets setExpanded on the child resize this container.
			aChildGraphic.setParentGraphic(this);
			childGraphicList.add(aChildGraphic);
		}
		resizeBoundingBox();
	}

	private void resetExpansionIcon() {
		if (eno.getChildCount() > 0) {
			if (expanded) {
				// An expanded node shows expansionIcon and a collapsed one shows collapseIcon. A
				// node without children gets no icon, and the drawing code reaches the icon only
				// when there are children.
				currExpansionIcon = expansionIcon;
			} else {
				currExpansionIcon = collapseIcon;
			}
		} else {
			currExpansionIcon = null;
		}
	}

	public void setRelativeLocation(int relativeX, int relativeY) {
		this.relativeX = relativeX;
		this.relativeY = relativeY;
	}

	public void setRelativeLocation(Point newLocation) {
		this.relativeX = newLocation.x;
		this.relativeY = newLocation.y;
	}

	public Point getRelativeLocation() {
		return new Point(relativeX, relativeY);
	}

	AtExpandableNodeGraphic getParentGraphic() {
		return parentGraphic;
	}

	public void setParentGraphic(AtExpandableNodeGraphic parentGraphic) {
		this.parentGraphic = parentGraphic;
	}

	/**
	 * Add the link as the relative link
	 * 
	 * @param aLink
	 *            link between child node.
	 */
	public void addRelativeLink(AtLinkObject aLink) {
		AtLinkGraphic linkGraphic = (AtLinkGraphic) aLink.getGraphic();
		// Links are kept in insertion order and drawn only while expanded. Adding one does not
		// resize, and a link added twice is drawn twice.
		childLinkGraphicList.add(linkGraphic);
	}

	public void removeRelativeLink(AtLinkObject aLink) {
		AtLinkGraphic linkGraphic = (AtLinkGraphic) aLink.getGraphic();
		childLinkGraphicList.remove(linkGraphic);
	}

	public void addChild(AtExpandableNodeObject aChildNode) {
		AtExpandableNodeGraphic aChildGraphic = (AtExpandableNodeGraphic) aChildNode.getGraphic();
		aChildGraphic.setParentGraphic(this);
		childGraphicList.add(aChildGraphic);
		resizeBoundingBox();
	}

	/**
	 * Replace a existing child with a new one.
	 * 
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public void setChildAt(AtExpandableNodeObject childNode, int childIndex) {
		AtExpandableNodeGraphic childGraphic = (AtExpandableNodeGraphic) childNode.getGraphic();
		childGraphic.setParentGraphic(this);
		childGraphicList.setElementAt(childGraphic, childIndex);
		resizeBoundingBox();
	}

	public void copyChilds(AtExpandableNodeObject[] childNodes) {
		for (int i = 0; childNodes != null && i < childNodes.length; i++) {
			AtExpandableNodeGraphic childGraphic = (AtExpandableNodeGraphic) childNodes[i].getGraphic();
			childGraphic.setParentGraphic(this);
			// New children are appended to the existing ones, which are not cleared first.
			childGraphicList.add(childGraphic);
		}
		this.resizeBoundingBox();
	}

	public void removeChild(AtExpandableNodeObject childNode) {
		for (int i = 0; childNode != null && i < childGraphicList.size(); i++) {
			AtExpandableNodeGraphic childGraphic = (AtExpandableNodeGraphic) childGraphicList.get(i);

			// Children are matched by identity, and only the first matching graphic is removed. A
			// null node removes nothing but still triggers a resize.
			if (childGraphic.getNodeObject() == childNode) {
				childGraphicList.remove(childGraphic);
				break;
			}

		}
		resizeBoundingBox();
	}

	public void removeChild(int childIndex) {
		// An index outside 0 to size - 1 throws ArrayIndexOutOfBoundsException before any resize.
		childGraphicList.remove(childIndex);
		resizeBoundingBox();
	}

	public void removeAllChilds() {
		childGraphicList.removeAllElements();
		this.resizeBoundingBox();
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		resetExpansionIcon();
		// When the parent is expanded and has children, its resize re-sizes each child through
		// getNodeBounds, this one included. A graphic without a parent is not resized here.
		AtExpandableNodeGraphic parentGraphicItem = getParentGraphic();
		if (parentGraphicItem != null) {
			parentGraphicItem.resizeBoundingBox();
		}
	}

	public void toggleExpansion() {
		expanded = !expanded;
		resetExpansionIcon();
		// This resizes the node itself, whereas setExpanded resizes the parent.
		resizeBoundingBox();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpansionSignLocation(int expansionSignLocation) {
		this.expansionSignLocation = expansionSignLocation;
		resizeBoundingBox();
	}

	public int getExpansionSignLocation() {
		return this.expansionSignLocation;
	}

	/**
	 * The default implementation is to do nothing.
	 */
	public void applyTransform(double d) {
	}

	// ///////////////////////////////////////////////////////////////////////
	// /////////////// INHERITED METHODS FROM AtNodeGraphic
	// /////////////////
	// ///////////////////////////////////////////////////////////////////////
	/***************************************************************************
	 * Find out the maximum bounding box containing all children and the
	 * expandable node itself, and it is being computed based on the location of
	 * each component (indicated by their bounding box's origins). The location
	 * of the component is relative to the parent expandable node.
	 */
	public void resizeBoundingBox() {
		// Field initializers run only after the superclass constructor returns, so provider is
		// null while super(eno) is still running. A resize reached that early does nothing, and
		// the constructor's own createChildGraphic call sizes the box once the fields exist.
		if (provider == null)
			return;
		this.provider.theProvider.resizeBoundingBox();
	}

	private void calculateSuperBoundingBox() {
		this.nodeObject = eno;
		super.resizeBoundingBox();
	}

	/**
	 * Tells whether the given point is on the drawn tree sign.
	 */
	public boolean isClickedOnTreeSign(Point p) {
		// safety belt
		if (treeSignBBox == null)
			return false;

		// no hit when the expansion icon is not drawn
		if (isDrawExpansionIcon() == false)
			return false;
		// treeSignBBox is set only while drawing a node with children, so before the first such
		// draw no point hits the sign.
		if (treeSignBBox.contains(p))
			return true;

		return false;
	}

	/**
	 * As for typical UML design, the containers is drawn as hollow rectangle
	 * box. Therefore, if the containers is requested whether its bounding box
	 * contains a certain location or not, it is possible that its children may
	 * be covered this location. In such case, the children's bounding box that
	 * covered the location has more priority than its parent container.
	 */
	public boolean contains(Point p) {
		if (isExpanded() == false) {
			return super.contains(p);
		}
		Rectangle rect = getBounds();
		Rectangle borderRect = titleBorderBbox;
		boolean containsBorderRect = false;
		boolean containsRect = false;

		// titleBorderBbox is set only by drawTitleBorder, so until an expanded draw has run, only
		// the label boxes can report a hit.
		if (borderRect != null && rect != null) {
			containsBorderRect = borderRect.contains(p);
			containsRect = rect.contains(p);

			// inside the bounding box but outside the title border
			if (containsRect && containsBorderRect == false) {
				return true;
			}
		}

		// We don't get the list of children from bounding box of the
		// whole expanded node (which includes bounding box of all its children)
		// but rather we want to restrict it only to the header bounding box and
		// footer bounding box.
		boolean contains = false;
		// Points inside the title border but off the labels return false, so a click there can go
		// to the children drawn inside.
		if (displayLabelBBox != null) {
			contains = displayLabelBBox.contains(p);
		}
		if (descriptionLabelBBox != null) {
			contains = contains || descriptionLabelBBox.contains(p);
		}

		return contains;

	}

	/**
	 * Draw the whole composition.
	 */
	public void draw(Graphics g) {
		if (this.eno == null)
			return;

		// check to make sure we are visible before we allow a paint
		if (!isVisible())
			return;

		// The icon is re-chosen on every draw, so it follows the model's current child count.
		resetExpansionIcon();
		Graphics2D g2d = (Graphics2D) g;

		// save the original colors for later restoration
		Color orgColor = g2d.getColor();
		Font orgFont = g2d.getFont();

		// draw the content
		provider.theProvider.drawContent(g2d);

		// restore
		g2d.setColor(orgColor);
		g2d.setFont(orgFont);
	}

	class Provider implements Serializable {
		TheProvider theProvider = new TheProvider();

		class TheProvider implements Serializable {
			/***************************************************************************
			 * Find out the maximum bounding box containing all children and the
			 * expandable node itself, and it is being computed based on the location
			 * of each component (indicated by their bounding box's origins). The
			 * location of the component is relative to the parent expandable node.
			 */
			void resizeBoundingBox() {
				// renew bounding box
				Rectangle currBbox = getBounds();
				Insets insets = getInsets();
				Rectangle bbox;
				int leftMargin = 0, topMargin = 0;

				if (insets != null) {
					leftMargin = insets.left;
					topMargin = insets.top;
				}

				int maxW = 0;
				int maxH = 0;

				if (eno.getChildCount() > 0 && isExpanded()) {
					// create bounding box to contain the children,
					// get all the bounding box of the children
					Rectangle[] bboxes = getNodeBounds(); // bboxes of children
					int minXValue = 0, maxXValue = 0, minYValue = 0, maxYValue = 0;

					for (int i = 0; bboxes != null && i < bboxes.length; i++) {
						Rectangle childBbox = bboxes[i];
						if (i == 0) {
							minXValue = childBbox.x;
							maxXValue = childBbox.x + childBbox.width;

							minYValue = childBbox.y;
							maxYValue = childBbox.y + childBbox.height;
						}
						if (minXValue > childBbox.x)
							minXValue = childBbox.x;
						if (maxXValue < childBbox.x + childBbox.width)
							maxXValue = childBbox.x + childBbox.width;
						if (minYValue > childBbox.y)
							minYValue = childBbox.y;
						if (maxYValue < (childBbox.y + childBbox.height))
							maxYValue = childBbox.y + childBbox.height;
					}

					// Width and height run from the child origin 0,0 to the furthest child edge,
					// not from the smallest child x or y. Example: children at 5,0 size 40x20 and
					// at 60,30 size 30x20 give maxW 90 and maxH 50.
					maxW += maxXValue;
					maxH += maxYValue;

					FontMetrics fm = getFontMetrics();
					String dispName = eno.getDisplayName();
					String description = eno.getDescription();

					// Get the bounding box of the non-component part
					int nameW = 0, nameH = 0;
					if (dispName != null) {
						nameW = fm.stringWidth(dispName);
						nameH = fm.getHeight();
					}

					int descW = 0, descH = 0;
					if (description != null) {
						descW = fm.stringWidth(description);
						descH = fm.getHeight();
					}
					if (maxW < nameW)
						maxW = nameW;
					if (maxW < descW)
						maxW = descW;

					if (insets != null) {
						maxW += insets.left;
						maxW += insets.right;
					}
					if (dispName != null || description != null) {
						maxW += getBboxToLabelMargin();
					}

					// Height adds the top inset, the label heights, one gap per label and the
					// bottom inset to the children's extent. Example: children reaching 50, insets
					// of 5, font height 12, gap 4 and both labels give 50 + 5 + 12 + 4 + 4 + 12 +
					// 5 = 92, before selection insets and icon room.
					if (insets != null) {
						maxH += insets.top;
					}

					if (dispName != null || description != null) {

						// no description section
						if (dispName != null && description == null) {
							maxH += nameH;
							maxH += getVerticalGap();
						}
						// no name in the top section
						else if (dispName == null && description != null) {
							maxH += getVerticalGap();
							maxH += descH;
						}
						// has both section
						else if (dispName != null && description != null) {
							maxH += nameH;
							maxH += getVerticalGap();
							maxH += getVerticalGap();
							maxH += descH;
						}
					}

					if (insets != null) {
						maxH += insets.bottom;
					}

					Insets selectionInsets = getSelectionInsets();
					if (selectionInsets != null) {
						maxW += selectionInsets.left;
						maxW += selectionInsets.right;

						maxH += selectionInsets.top;
						maxH += selectionInsets.bottom;
					}
					if (selectionInsets != null) {
						maxW += selectionInsets.right;
						maxH += selectionInsets.bottom;
					}
				}
				// collapsed or without children: use the plain node bounding box
				else {
					// create bounding box to contain it only
					calculateSuperBoundingBox();
					// parent is this graphic itself (see the field of that name), not
					// parentGraphic. It reads back the box the superclass has just sized.
					bbox = parent.getBounds();
					maxW = bbox.width;
					maxH = bbox.height;
				}

				/**
				 * Use the maxW and maxH computed above to add the width or height
				 * space for the expansion icon.
				 */
				if (eno.getChildCount() > 0) {
					int expansionSignLocation = AtExpandableNodeGraphic.this.expansionSignLocation;
					// header and footer locations (UPPER and LOWER) add room for the height,
					// side locations add room for the width
					if (expansionSignLocation == AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_LEFT_CORNER
							|| expansionSignLocation == AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_RIGHT_CORNER
							|| expansionSignLocation == AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_CENTER
							|| expansionSignLocation == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LOWER_RIGHT_CORNER
							|| expansionSignLocation == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LOWER_LEFT_CORNER
							|| expansionSignLocation == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LOWER_CENTER) {
						maxH += expansionIcon.getIconHeight();
					} else {
						// Every other location value, including the side positions LEFT and RIGHT,
						// adds the icon width instead.
						maxW += expansionIcon.getIconWidth();
					}

				}
				// A box is never smaller than 2 by 2, even with no labels, icon or children.
				if (maxW < 2) {
					maxW = 2;
				}
				if (maxH < 2) {
					maxH = 2;
				}
				// Only the size changes; the current origin is kept.
				Rectangle newBBox = new Rectangle(currBbox.x, currBbox.y, maxW, maxH);
				parent.setBounds(newBBox);
			}

			Rectangle imageableBBox = null;

			void drawContent(Graphics2D g2d) {

				// initial bounding box of the component
				Rectangle bbox, objBBox;

				bbox = getBounds();
				objBBox = getObjectBounds();

				// highlights the node if selected
				if (isSelected()) {
					// The whole bbox gets the selection color and objBBox is then refilled with
					// the background. The selection therefore shows only in the part of bbox not
					// covered by objBBox.
					g2d.setPaint(getSelectionColor());
					g2d.fill(bbox);
					g2d.setPaint(getBackground());
					if (objBBox.width > 0 && objBBox.height > 0) {
						g2d.fill(objBBox);
					}
				}
				// else if filled
				else if (isFilled()) {
					g2d.setPaint(getBackground());
					if (objBBox.width > 0 && objBBox.height > 0) {
						g2d.fill(objBBox);
					}
				}

				if (eno.getChildCount() > 0) {
					treeSignBBox = new Rectangle();
					// getImageableArea must run first. It fills treeSignBBox and returns the area
					// into which drawAsExpandedNode lays out the labels and children.
					imageableBBox = getImageableArea(objBBox, treeSignBBox);
					if (isExpanded()) {

						drawAsExpandedNode(g2d, imageableBBox);
						// The label boxes are created by drawAsExpandedNode, so they can only be
						// shifted after it. drawTitleBorder then reads the shifted boxes and
						// stores titleBorderBbox for contains().
						modifyHeaderFooterBBox(objBBox);
						drawTitleBorder(g2d, objBBox, imageableBBox);

						if (isDrawHeaderFooterOnExpansion()) {
							// Labels are drawn after the border and fill their box with the
							// background first, so the border line is hidden behind the text.
							drawLabels(g2d);
						}
					} else {
						drawAsNode(g2d, imageableBBox, false);
					}

					if (isDrawExpansionIcon()) {
						drawTreeSign(g2d, objBBox);
					}
				}
				// no children
				else {
					treeSignBBox = null;
					drawAsNode(g2d, objBBox, true);
				}

				if (isDrawBorder()) {
					Color borderColor = getBorderColor();
					g2d.setPaint(borderColor);
					if (is3D()) {
						g2d.draw3DRect(objBBox.x, objBBox.y, objBBox.width, objBBox.height, isRaised());
					} else {
						g2d.drawRect(objBBox.x, objBBox.y, objBBox.width, objBBox.height);
					}
				}

			}

			void modifyHeaderFooterBBox(Rectangle objBbox) {
				// insets is used here without a null check, so getInsets() must not return null
				// for an expanded node with children. The same holds in getImageableArea.
				Insets insets = getInsets();
				int sloc = getExpansionSignLocation();
				if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_LEFT_CORNER
						|| sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_RIGHT_CORNER
						|| sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_RIGHT_TOP
						|| sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LEFT_TOP) {
					// These locations put the sign at the top. The name label is
					// centered vertically on the sign's top edge. If that lifts it above the inner
					// top, label and sign move down together. Example: inner top 105 and label
					// height 12 put the label at 99, so both move down 6.
					if (displayLabelBBox != null && eno.getDisplayName() != null && treeSignBBox != null) {
						/**
						 * For the displayLabelBBox, it has been fixed to the middle
						 * Y coordinate means the following
						 */
						displayLabelBBox.y = treeSignBBox.y - (displayLabelBBox.height / 2);

						if (displayLabelBBox.y < objBbox.y + insets.top) {
							double deltaDown = objBbox.y + insets.top - displayLabelBBox.y;
							if (deltaDown > 0) {
								displayLabelBBox.y += (int) deltaDown;
								treeSignBBox.y += (int) deltaDown;
							}
						}
					}
				} else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LOWER_LEFT_CORNER
						|| sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LOWER_RIGHT_CORNER
						|| sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_RIGHT_BOTTOM
						|| sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LEFT_BOTTOM) {
					// These locations put the sign at the bottom. The description is
					// centered on the sign's bottom edge, then lifted until its bottom meets the
					// sign's bottom, and the sign moves by the same amount. Example: with label
					// height 12 the label ends 6 below the sign, so both move up 6.
					if (descriptionLabelBBox != null && eno.getDescription() != null && treeSignBBox != null) {
						/**
						 * For the descriptionLabelBBox, it has been fixed to the
						 * middle Y coordinate means the following
						 */
						descriptionLabelBBox.y = treeSignBBox.y + treeSignBBox.height - (descriptionLabelBBox.height / 2);
						if (descriptionLabelBBox.y + descriptionLabelBBox.height > treeSignBBox.y + treeSignBBox.height) {
							double deltaUp = (descriptionLabelBBox.y + descriptionLabelBBox.height)
									- (treeSignBBox.y + treeSignBBox.height);
							if (deltaUp > 0) {
								descriptionLabelBBox.y -= (int) deltaUp;
								treeSignBBox.y -= (int) deltaUp;
							}
						}
					}
				}

			}

			void drawTitleBorder(Graphics2D g2d, Rectangle objBBox, Rectangle imageableBBox) {
				// draw the rounded border surrounding the header and the
				// body of the expanded node

				float borderX, borderY, borderWidth, borderHeight;

				borderX = objBBox.x + getInsets().left;
				borderY = objBBox.y + getInsets().top;
				borderWidth = objBBox.width - getInsets().left - getInsets().right;
				borderHeight = objBBox.height - getInsets().top - getInsets().bottom;
				int sloc = getExpansionSignLocation();

				if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_LEFT_CORNER
						|| sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_RIGHT_CORNER
						|| sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_RIGHT_TOP
						|| sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LEFT_TOP) {
					if (displayLabelBBox != null && eno.getDisplayName() != null && treeSignBBox != null) {
						// For top locations the border starts at the sign's top, so the sign sits
						// on the border line.
						borderY = treeSignBBox.y;
					}
				} else {
					if (displayLabelBBox != null && eno.getDisplayName() != null && treeSignBBox != null) {
						float orgY = borderY;
						borderY = displayLabelBBox.y + (displayLabelBBox.height / 2);
						float deltaY = borderY - orgY;
						borderHeight -= deltaY;
					}
				}
				// With a description, the border ends at the description's vertical middle,
				// whatever height was computed above.
				if (eno.getDescription() != null && descriptionLabelBBox != null) {
					float descLabelCy = descriptionLabelBBox.y + (descriptionLabelBBox.height / 2);
					borderHeight = descLabelCy - borderY;
				}
				// keep original style
				Stroke orgStroke = g2d.getStroke();
				Color orgColor = g2d.getColor();

				Stroke stroke = getExpandedBorderStroke();
				Color titleColor = getExpandedBorderColor();
				if (stroke == null)
					stroke = AtAbstractGraphic.DEFAULT_TITLE_BORDER_STROKE;

				g2d.setStroke(stroke);

				if (titleColor == null)
					titleColor = AtAbstractGraphic.DEFAULT_TITLE_BORDER_COLOR;

				g2d.setColor(titleColor);

				// This box is stored even when the border is not drawn, since contains() uses it.
				titleBorderBbox = new Rectangle((int) borderX, (int) borderY, (int) borderWidth, (int) borderHeight);
				if (isDrawBorderOnExpansion()) {
					// drawRoundRect covers width + 1 pixels, so width - 1 keeps the outline within
					// borderWidth. The corner arcs are 10 by 10.
					g2d.drawRoundRect((int) borderX, (int) borderY, (int) borderWidth - 1, (int) borderHeight, 10, 10);
				}
				g2d.setColor(orgColor);
				g2d.setStroke(orgStroke);
			}

			void drawLabels(Graphics2D g2d) {
				if (displayLabelBBox != null) {
					// The baseline sits at three quarters of the box height, with integer division
					// done first: heights 12 and 13 both give 9.
					double dispNameY = displayLabelBBox.y + (displayLabelBBox.height / 4) * 3;
					if (eno.getDisplayName() != null) {
						/**
						 * We will just draw this label using underlying String as it
						 * suits our need
						 */
						g2d.setPaint(getBackground());
						g2d.fill(displayLabelBBox);
						g2d.setPaint(getForeground());
						g2d.setFont(getFont());
						g2d.drawString(eno.getDisplayName(), displayLabelBBox.x, (int) dispNameY);

					}
				}

				if (descriptionLabelBBox != null) {
					double descY = descriptionLabelBBox.y + (descriptionLabelBBox.height / 4) * 3;

					if (eno.getDescription() != null) {

						/**
						 * We will just draw this label using underlying String as it
						 * suits our need
						 */
						g2d.setPaint(getBackground());
						g2d.fill(descriptionLabelBBox);

						g2d.setPaint(getForeground());
						g2d.setFont(getFont());
						g2d.drawString(eno.getDescription(), descriptionLabelBBox.x, (int) descY);

					}

				}
			}

			// Prepares the area where the children of the container will be
			// placed and fills in the location and size of the tree sign
			Rectangle getImageableArea(Rectangle objBBox, Rectangle treeSignBBox) {
				Rectangle retBBox = new Rectangle();
				Insets insets = getInsets();
				int sloc = getExpansionSignLocation();
				ImageIcon icon = currExpansionIcon;
				if (icon == null) {
					AtDebug.debug("Error: currExpansionIcon is NULL");
					retBBox.x = objBBox.x;
					retBBox.y = objBBox.y;
					retBBox.height = objBBox.height;
					retBBox.width = objBBox.width;
				}
				// top left
				if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_LEFT_CORNER) {
					retBBox.x = objBBox.x + insets.left;
					retBBox.y = objBBox.y + insets.top + icon.getIconHeight();
					retBBox.width = objBBox.width - insets.left - insets.right;
					retBBox.height = objBBox.height - insets.top - icon.getIconHeight() - insets.bottom;

					treeSignBBox.x = objBBox.x + insets.left;
					treeSignBBox.y = objBBox.y + insets.top;
				}
				// top center
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_CENTER) {
					retBBox.x = objBBox.x + insets.left;
					retBBox.y = objBBox.y + insets.top + icon.getIconHeight();
					retBBox.width = objBBox.width - insets.left - insets.right;
					retBBox.height = objBBox.height - insets.top - icon.getIconHeight() - insets.bottom;

					// Example: with an inner width of 100 and an icon width of 16, the sign starts
					// 42 pixels in from the inner left edge.
					treeSignBBox.x = objBBox.x + insets.left + (retBBox.width - icon.getIconWidth()) / 2;
					treeSignBBox.y = objBBox.y + insets.top;

				}
				// top right
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_UPPER_RIGHT_CORNER) {
					retBBox.x = objBBox.x + insets.left;
					retBBox.y = objBBox.y + insets.top + icon.getIconHeight();
					retBBox.width = objBBox.width - insets.left - insets.right;
					retBBox.height = objBBox.height - insets.top - icon.getIconHeight() - insets.bottom;

					treeSignBBox.x = objBBox.x + insets.left + retBBox.width - icon.getIconWidth();
					treeSignBBox.y = objBBox.y + insets.top;

				}
				// bottom left
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LOWER_LEFT_CORNER) {
					retBBox.x = objBBox.x + insets.left;
					retBBox.y = objBBox.y + insets.top;
					retBBox.width = objBBox.width - insets.left - insets.right;
					retBBox.height = objBBox.height - insets.top - icon.getIconHeight() - insets.bottom;

					treeSignBBox.x = objBBox.x + insets.left;
					treeSignBBox.y = retBBox.y + retBBox.height;

				}
				// bottom center
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LOWER_CENTER) {
					retBBox.x = objBBox.x + insets.left;
					retBBox.y = objBBox.y + insets.top;
					retBBox.width = objBBox.width - insets.left - insets.right;
					retBBox.height = objBBox.height - insets.top - icon.getIconHeight() - insets.bottom;

					treeSignBBox.x = objBBox.x + insets.left + (retBBox.width - icon.getIconWidth()) / 2;
					treeSignBBox.y = retBBox.y + retBBox.height;

				}
				// bottom right
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LOWER_RIGHT_CORNER) {
					retBBox.x = objBBox.x + insets.left;
					retBBox.y = objBBox.y + insets.top;
					retBBox.width = objBBox.width - insets.left - insets.right;
					retBBox.height = objBBox.height - insets.top - icon.getIconHeight() - insets.bottom;

					treeSignBBox.x = objBBox.x + insets.left + retBBox.width - icon.getIconWidth();
					treeSignBBox.y = retBBox.y + retBBox.height;

				}
				// left side, top
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LEFT_TOP) {
					retBBox.x = objBBox.x + insets.left + icon.getIconWidth();
					retBBox.y = objBBox.y + insets.top;
					retBBox.width = objBBox.width - insets.left - icon.getIconWidth() - insets.right;
					retBBox.height = objBBox.height - insets.top - insets.bottom;

					treeSignBBox.x = objBBox.x + insets.left;
					treeSignBBox.y = objBBox.y + insets.top;

				}
				// left side, middle
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LEFT_CENTER) {
					retBBox.x = objBBox.x + insets.left + icon.getIconWidth();
					retBBox.y = objBBox.y + insets.top;
					retBBox.width = objBBox.width - insets.left - icon.getIconWidth() - insets.right;
					retBBox.height = objBBox.height - insets.top - insets.bottom;

					treeSignBBox.x = objBBox.x + insets.left;
					treeSignBBox.y = retBBox.y + (retBBox.height - icon.getIconHeight()) / 2;

				}
				// left side, bottom
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_LEFT_BOTTOM) {
					retBBox.x = objBBox.x + insets.left + icon.getIconWidth();
					retBBox.y = objBBox.y + insets.top;
					retBBox.width = objBBox.width - insets.left - icon.getIconWidth() - insets.right;
					retBBox.height = objBBox.height - insets.top - insets.bottom;

					treeSignBBox.x = objBBox.x + insets.left;
					treeSignBBox.y = retBBox.y + retBBox.height - icon.getIconHeight();

				}
				// right side, top
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_RIGHT_TOP) {
					retBBox.x = objBBox.x + insets.left;
					retBBox.y = objBBox.y + insets.top;
					retBBox.width = objBBox.width - insets.left - icon.getIconWidth() - insets.right;
					retBBox.height = objBBox.height - insets.top - insets.bottom;

					treeSignBBox.x = retBBox.x + retBBox.width;
					treeSignBBox.y = retBBox.y;

				}
				// right side, middle
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_RIGHT_CENTER) {
					retBBox.x = objBBox.x + insets.left;
					retBBox.y = objBBox.y + insets.top;
					retBBox.width = objBBox.width - insets.left - icon.getIconWidth() - insets.right;
					retBBox.height = objBBox.height - insets.top - insets.bottom;

					treeSignBBox.x = retBBox.x + retBBox.width;
					treeSignBBox.y = retBBox.y + (retBBox.height - icon.getIconHeight()) / 2;

				}
				// right side, bottom
				else if (sloc == AtGraphicConstants.EXPANSION_SIGN_LOCATION_RIGHT_BOTTOM) {
					retBBox.x = objBBox.x + insets.left;
					retBBox.y = objBBox.y + insets.top;
					retBBox.width = objBBox.width - insets.left - icon.getIconWidth() - insets.right;
					retBBox.height = objBBox.height - insets.top - insets.bottom;

					treeSignBBox.x = retBBox.x + retBBox.width;
					treeSignBBox.y = retBBox.y + retBBox.height - icon.getIconHeight();
				}

				treeSignBBox.width = icon.getIconWidth();
				treeSignBBox.height = icon.getIconHeight();

				return retBBox;

			}

			void drawTreeSign(Graphics2D g2d, Rectangle objBBox) {

				// draw the ExpansionIcon
				g2d.drawImage(currExpansionIcon.getImage(), treeSignBBox.x, treeSignBBox.y, null);

			}

			void drawAsExpandedNode(Graphics2D g2d, Rectangle imageableBBox) {

				FontMetrics fm = getFontMetrics();
				double fontHeight = fm.getHeight();
				String dispName = eno.getDisplayName();
				int dispH = 0;
				if (dispName != null) {
					dispH = fm.getHeight();
					double dispNameWidth = fm.stringWidth(dispName);
					// Both labels are centered across the imageable width. The name sits at the
					// top of the area and the description at its bottom.
					double dispNameX = imageableBBox.x + (imageableBBox.width - dispNameWidth) / 2.0;
					displayLabelBBox = new Rectangle((int) dispNameX, imageableBBox.y, (int) dispNameWidth, dispH);
				}

				String desc = eno.getDescription();
				int descH = 0;
				if (desc != null) {
					descH = fm.getHeight();
					double descWidth = fm.stringWidth(desc);
					double descX = imageableBBox.x + (imageableBBox.width - descWidth) / 2.0;

					descriptionLabelBBox = new Rectangle((int) descX, imageableBBox.y + imageableBBox.height
							- descH, (int) descWidth, descH);
				}

				double sx = imageableBBox.x;
				double sy = imageableBBox.y;

				// draw child graphic
				for (int i = 0; i < childGraphicList.size(); i++) {
					AtExpandableNodeGraphic childGraphic = (AtExpandableNodeGraphic) childGraphicList.get(i);
					Point relLoc = childGraphic.getRelativeLocation();
					// Child positions are recomputed on every draw from the imageable origin plus
					// the stored relative location. Any location set on the child elsewhere is
					// overwritten here.
					Point childLoc = new Point((int) sx + relLoc.x, (int) sy + relLoc.y);
					childGraphic.setLocation(childLoc);
					childGraphic.draw(g2d);
				}

				// draw link graphic
				for (int i = 0; i < childLinkGraphicList.size(); i++) {
					AtLinkGraphic linkGraphic = (AtLinkGraphic) childLinkGraphicList.get(i);
					linkGraphic.draw(g2d);
				}
			}

			void drawAsNode(Graphics2D g2d, Rectangle bbox, boolean isObjectBbox) {

				Insets insets = getInsets();
				FontMetrics fm = getFontMetrics();
				String displayName = nodeObject.getDisplayName();
				String description = nodeObject.getDescription();
				ImageIcon icon = nodeObject.getIcon();
				int fontH = fm.getHeight();
				int descent = fm.getDescent();
				int bboxCenterX = bbox.x + bbox.width / 2;
				int sy = bbox.y;
				g2d.setPaint(getForeground());
				g2d.setFont(getFont());

				// For nodes with children, the imageable area passed in already excludes the
				// insets. Only the object box needs the top inset added.
				if (isObjectBbox) {
					sy = bbox.y + insets.top;
				}

				// Name, icon and description are stacked downwards, each followed by the vertical
				// gap. A missing one takes no space.
				if (displayName != null) {
					int dispX = bboxCenterX - fm.stringWidth(displayName) / 2;
					int dispY = sy;
					dispY += (fontH / 4) * 3;

					g2d.setPaint(getForeground());
					g2d.drawString(displayName, dispX, dispY);

					sy += fontH;
					sy += getVerticalGap();
				}

				if (icon != null) {
					Image image = icon.getImage();
					int iconX = bboxCenterX - icon.getIconWidth() / 2;
					int iconY = sy;

					g2d.drawImage(image, iconX, iconY, null);

					sy += icon.getIconHeight();
					sy += getVerticalGap();
				}
				if (description != null) {
					int descX = bboxCenterX - fm.stringWidth(description) / 2;
					int descY = sy;
					// The description baseline sits one font height below its slot top, minus the
					// descent, so descenders end at the slot's bottom.
					descY += fontH;
					descY -= descent;

					g2d.setPaint(getForeground());
					g2d.drawString(description, descX, descY);
				}

			}

			/**
			 * get the Bounding Box of the children, located at their relative
			 * locations
			 * 
			 * @return bounding box [] for the children element
			 */
			Rectangle[] getNodeBounds() {
				Rectangle[] bounds = new Rectangle[childGraphicList.size()];

				for (int i = 0; i < childGraphicList.size(); i++) {
					AtExpandableNodeGraphic childNodeGraphic = (AtExpandableNodeGraphic) childGraphicList.get(i);
					// Each child is resized before its box is read, so one resize walks the whole
					// expanded subtree.
					childNodeGraphic.resizeBoundingBox();
					Rectangle childBounds = childNodeGraphic.getBounds();
					Point relativeLoc = childNodeGraphic.getRelativeLocation();
					// The child's drawn location is replaced by its relative location, so the
					// union is measured in this container's child coordinates.
					childBounds.x = relativeLoc.x;
					childBounds.y = relativeLoc.y;

					bounds[i] = childBounds;
				}

				return bounds;
			}

		}

	}

	private int bboxToLabelMargin = DEFAULT_MARGIN;

	private Rectangle displayLabelBBox;
	private Rectangle descriptionLabelBBox;

	private Rectangle titleBorderBbox;

	/**
	 * Refers to this object, not to the containing graphic. Like every field declared down here,
	 * it is set only after the superclass constructor has run.
	 */
	private AtNodeGraphic parent = this;
	private Rectangle treeSignBBox;

}
