/*
 * Holds the grid of one node's children and turns it into child view nodes, link views and
 * positions. createChildNodesAndLinks copies the source rows from the node's data and replaces
 * each node cell with a newly created child view registered on viewNode. It then builds link views
 * for the edges, finding both ends by ID in the new grid. relocateChilds places the children cell
 * by cell from the node's selection insets, using the widest cell per column, the tallest cell per
 * row and the gaps; expanded children are arranged first. It then aligns each column on its widest
 * node and each row on its tallest. The inherited rows grid is the shared state read by every
 * lookup, size and position method.
 */
package com.selnorio.graphic.gui.layout.gridlayout;

import com.selnorio.graphic.common.AtGraphicConstants;
import com.selnorio.graphic.common.data.CellInfo;
import com.selnorio.graphic.common.data.GraphEdgeData;
import com.selnorio.graphic.common.data.GraphElbowEdgeData;
import com.selnorio.graphic.common.data.GraphNodeData;
import com.selnorio.graphic.common.data.GraphPolylineEdgeData;
import com.selnorio.graphic.common.data.GridGraphNodeData;
import com.selnorio.graphic.gui.model.AtExpandableNodeObject;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.GraphLinkViewObject;
import com.selnorio.graphic.gui.model.GraphNodeViewObject;
import com.selnorio.graphic.gui.model.GraphPolylinkViewObject;
import com.selnorio.graphic.gui.util.AtChartUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Vector;

public	class GridNodeLayout extends GridGraphNodeData {

	/**
	 * The node whose children this layout arranges. Its node data is the source grid, its
	 * selection insets give the origin for placement, and the new children and links are
	 * registered on it.
	 */
	protected GraphNodeViewObject viewNode;
	
	protected Color objectBgColor = SystemColor.control;
    protected Color objectFgColor = SystemColor.white;
	
	
	public GridNodeLayout(GraphNodeViewObject viewNode, Color objectBgColor, Color objectFgColor) {
		super(-1); // undefined
		this.viewNode = viewNode;
		this.objectBgColor = objectBgColor;
		this.objectFgColor = objectFgColor;
	}

    public Color getObjectBackground() {
        return objectBgColor;
    }

    public void setObjectBackground(Color bgColor) {
        objectBgColor = bgColor;
    }

    public Color getObjectForeground() {
        return objectFgColor;
    }

    public void setObjectForeground(Color fgColor) {
        objectFgColor = fgColor;
    }
    
    /**
     * Looks up the grid row and column of both ends of each of the node's links. Nothing is
     * changed or returned.
     */
    public void debugLayout() {
		AtNodeObject from, to;
        AtLinkObject links[] = viewNode.getLinks();
		for (int i = 0; links != null  && i < links.length; i++) {
			from = links[i].getLinkFrom();
			to = links[i].getLinkTo();
			getRowForObject(from);
			getColumnForObject(from);
			getRowForObject(to);
			getColumnForObject(to);
		}
	}

    // create the childs for the node visually and the it's links with the rows matrix positions.
    public void createChildNodesAndLinks(GraphNodeViewObject parentNode) {
		GridGraphNodeData gridData = viewNode.getNodeData(); // original, untouched data; its cells are copied below
        // The grid is rebuilt from scratch on each call rather than appended to.
        rows.clear();
		CellInfo oldCellInfo = null;
		CellInfo newCellInfo = null;
		for (int row = 0; row < gridData.getRows().size(); row++) {
			Vector aRow = (Vector)gridData.getRows().get(row);
			Vector newRow = new Vector();
			for (int i = 0; i < aRow.size(); i++) {
				oldCellInfo = (CellInfo)aRow.get(i);
				// Each cell is copied with newInstance before the scan below, so replacing cell
				// data with view nodes changes only this layout's rows.
				newCellInfo = oldCellInfo.newInstance();
				newRow.add(newCellInfo);
			}
			aRow = newRow;
			for (int col = 0; col < aRow.size(); col++) {
				CellInfo cellInfo = (CellInfo) aRow.get(col);
				// if the cell contains node, we create the view for the node now.
				if (cellInfo.data != null) {
					if (cellInfo.data instanceof GridGraphNodeData) {
						GridGraphNodeData nodeData = (GridGraphNodeData) cellInfo.data;
						GraphNodeViewObject childNode = parentNode.createChildGraphNode(nodeData);
						// we use the existing node to store the newly created one for later find purpose in findNodeByID(int id).
						cellInfo.data = childNode; 
						// register the child with the view node
						viewNode.addChild(childNode);
					} else {
						throw new RuntimeException("Invalid cell data object: " + cellInfo.data.getClass().getName());
					}
				}
			}
			// The row is added only after its cells hold view nodes, which is what findNodeByID
			// searches for.
			rows.add(aRow);
		}
        
        // Edges come from the source data, so their ends are data nodes. These are matched to the
        // new view nodes by ID, not by identity.
        GraphEdgeData childEdges[] = gridData.getEdges();
        // create the views of all non-elbow edges first; elbow edges are translated afterwards
		for (int i = 0; childEdges != null  && i < childEdges.length; i++) {		
			GraphEdgeData linkData = childEdges[i];
			// Elbow edges are left for the second loop, which runs after all other links exist.
			if (linkData instanceof GraphElbowEdgeData) {
                continue;
            }
			
			GraphNodeData from = linkData.getLinkFrom();
			GraphNodeData to = linkData.getLinkTo();
			GraphNodeViewObject nodeFrom = findNodeByID(from.getID());
			GraphNodeViewObject nodeTo = findNodeByID(to.getID());
			
			// Both ends must lie in this node's grid. An edge to any node outside it throws.
			if ((nodeFrom == null)||(nodeTo == null))
				throw new RuntimeException("The ends of the link is not found. From node [" + nodeFrom + "] to [" + nodeTo + "]");

            	AtLinkObject linkViewObject = null;
				
                // Polyline edges keep their x and y coordinate lists and get their ends set to the
                // two view nodes. Any other non-elbow edge becomes a GraphLinkViewObject between
                // the two view nodes.
                if (linkData instanceof GraphPolylineEdgeData) {
             		GraphPolylineEdgeData polylineEdge = (GraphPolylineEdgeData) linkData;
             		GraphPolylinkViewObject polyLink = new GraphPolylinkViewObject (
             			polylineEdge,
             			polylineEdge.getXCoordinates(),
             			polylineEdge.getYCoordinates());
             		// the ends follow the two nodes wherever the layout puts them
             		polyLink.setLinkFrom(nodeFrom);
             		polyLink.setLinkTo(nodeTo);
		            linkViewObject = polyLink;
				} else if (linkData instanceof GraphEdgeData) {
            		linkViewObject = new GraphLinkViewObject(nodeFrom, nodeTo, linkData);
            	} else {
					throw new RuntimeException("Unknown edge data type: " + linkData.getClass().getName());
				}
            	viewNode.addLink(linkViewObject);
		}
		
		for (int i = 0; childEdges != null  && i < childEdges.length; i++) {		
			GraphEdgeData linkData = childEdges[i];
			if (linkData instanceof GraphElbowEdgeData) {
				GraphNodeData from = linkData.getLinkFrom();
				GraphNodeData to = linkData.getLinkTo();
				GraphNodeViewObject nodeFrom = findNodeByID(from.getID());
				GraphNodeViewObject nodeTo = findNodeByID(to.getID());

			if ((nodeFrom == null)||(nodeTo == null))
				throw new RuntimeException("The ends of the elbow is not found. From node [" + nodeFrom + "] to [" + nodeTo + "]");

				// Unlike the other edges, an elbow edge is not passed to viewNode.addLink here. A
				// translator is built for it and translateToGridLayout is called on it.
				GraphElbowLinkViewTranslator linkViewObject = new GraphElbowLinkViewTranslator(nodeFrom, nodeTo, linkData);
				linkViewObject.translateToGridLayout();
            }
        }
	}

	/**
	 * Scans the grid row by row and returns the first cell whose view node's data has the given
	 * ID, so with duplicate IDs the topmost, then leftmost, match wins. Returns null when nothing
	 * matches. It only sees cells that already hold view nodes.
	 */
	private GraphNodeViewObject findNodeByID(int nodeIDtoFind) {
		for (int row = 0; rows != null  && row < rows.size(); row++) {
			Vector aRow = (Vector)rows.get(row);
			for (int col = 0; col < aRow.size(); col++) {
				CellInfo cellInfo = (CellInfo) aRow.get(col);
				if (cellInfo.data != null && cellInfo.data instanceof GraphNodeViewObject) {
					GraphNodeViewObject aNode = (GraphNodeViewObject)cellInfo.data;
					GridGraphNodeData nodeData = aNode.getNodeData();
					int nodeId = nodeData.getID();
					if (nodeId == nodeIDtoFind) return aNode;
				}
			}
		}
		return null;
	}

	/**
	 * Matches by identity (==), not equals, and returns the row of the first match in row-major
	 * order. Returns -1 for null or when no cell holds the object.
	 */
	public int getRowForObject(Object cellValue) {
		if (cellValue == null) return -1;
		for (int row = 0; rows != null  && row < rows.size(); row++) {
			Vector aRow = (Vector)rows.get(row);
			for (int col = 0; col < aRow.size(); col++) {
				CellInfo cellInfo =(CellInfo) aRow.get(col);
				if (cellInfo.data != null) {
					Object foundCellData = cellInfo.data;
					if (foundCellData == cellValue) return row;
				}
			}
		}
		return -1;
	}
	/**
	 * Works like getRowForObject but returns the column. A null argument also ends in -1, since
	 * only non-null cell data is compared.
	 */
	public int getColumnForObject(Object cellValue) {
		int retColIdx = -1;
		for (int row = 0; rows != null  && row < rows.size(); row++) {
			Vector aRow = (Vector)rows.get(row);
			for (int col = 0; col < aRow.size(); col++) {
				CellInfo cellInfo =(CellInfo) aRow.get(col);
				if (cellInfo.data != null) {
					Object foundCellData = cellInfo.data;
					if (foundCellData == cellValue) return col;
				}
			}
		}
		return retColIdx;
	}

	/**
	 * x restarts at the left inset for each row, while sy accumulates down the rows. Example:
	 * insets left 10 and top 8, column widths 50 and 70, horizontal gaps of 10, first row height
	 * 30 and vertical gap 20. The columns start at x = 10, 70 and 150, and the second row starts
	 * at y = 8 + 30 + 20 = 58.
	 */
	public void relocateChilds() {
		// This local int shadows the inherited rows field inside this method; only the count is
		// used.
		int rows = getRowCount();
        if (rows <= 0) {
            return;
        }
        int rowCount = rows;
        int colCount = getColumnCount();

        Point minXY = getMinXY();
        double sx = minXY.x;
        double sy = minXY.y;

		for (int row = 0; row < rowCount; row++) {
            int x = (int) sx;
            int y = (int) sy;

            for (int col = 0; col < colCount; col++) {
				Object cellValue = getValueAt(row, col);
				if (cellValue instanceof AtNodeObject) {
					// Any AtNodeObject found in a cell is treated as expandable.
					AtExpandableNodeObject cellNode = (AtExpandableNodeObject) cellValue;
					// An expanded child arranges its own children first, so they are placed before
					// its size is measured for the column width and row height.
					if (cellNode instanceof GraphNodeViewObject && cellNode.isExpanded()) {
			            GridNodeLayout cellNodeLayout = ((GraphNodeViewObject) cellNode).getNodeLayout();
						if (cellNodeLayout != null) {
							cellNodeLayout.relocateChilds();
						}
					}
	                cellNode.setRelativeLocation(x, y);
				}
                // The column's width is its widest cell over all rows, so columns line up across
                // rows. An empty cell still advances x by that width plus the gap.
                x += getMaxColumnWidth(col);
                x += getHorizontalGap(col);
            }
            sy += getMaxRowHeight(row);
            sy += getVerticalGap(row);
        }
        // Alignment runs after every cell has a position, because it moves nodes relative to the
        // widest and tallest ones.
        alignChilds();
    }

	/**
	 * Columns are aligned first, each node against the column's widest node using
	 * VERTICAL_ALIGNMENT. Rows are then aligned against the row's tallest node using
	 * HORIZONTAL_ALIGNMENT. A column or row with no nodes gives index -1 and is skipped.
	 */
	private void alignChilds() {
        int rowCount = getRowCount();
        int colCount = getColumnCount();

        // center each column
        for (int col = 0; col < colCount; col++) {
            int widestRowIdx = getWidestRowInColumn(col);
            if (widestRowIdx >= 0) {
            	AtExpandableNodeObject widestNode = (AtExpandableNodeObject) getValueAt(widestRowIdx, col);
                for (int row = widestRowIdx - 1; row >=0; row--) {
					AtExpandableNodeObject aNode = (AtExpandableNodeObject) getValueAt(row, col);
                    if (aNode != null) {
                    	AtChartUtil.performRelativeAlignment(widestNode, aNode, AtGraphicConstants.VERTICAL_ALIGNMENT);
	                }
				}
                for (int row = widestRowIdx + 1; row < rowCount; row++) {
					AtExpandableNodeObject aNode = (AtExpandableNodeObject) getValueAt(row, col);
                    if (aNode != null) {
                    	AtChartUtil.performRelativeAlignment(widestNode, aNode, AtGraphicConstants.VERTICAL_ALIGNMENT);
                    }                                                              
                }
            }
        } 
        
        // middle align all rows
        for (int row = 0; row < rowCount; row++) {
            int tallestColIdx = getTallestColInRow(row);
            if (tallestColIdx >= 0) {
            	AtExpandableNodeObject tallestNode = (AtExpandableNodeObject) getValueAt(row, tallestColIdx);
				for (int col = tallestColIdx - 1; col >= 0; col--) {
					
					AtExpandableNodeObject aNode = (AtExpandableNodeObject) getValueAt(row, col);
                    if (aNode != null) {
                    	AtChartUtil.performRelativeAlignment(tallestNode, aNode, AtGraphicConstants.HORIZONTAL_ALIGNMENT);
                    }
                }
                for (int col = tallestColIdx + 1; col < colCount; col++) {
					AtExpandableNodeObject aNode = (AtExpandableNodeObject) getValueAt(row, col);
                    if (aNode != null) {
                    	AtChartUtil.performRelativeAlignment(tallestNode, aNode, AtGraphicConstants.HORIZONTAL_ALIGNMENT);
                    }                                                              
                }
            }
        }
    }
	
    private Point getMinXY() {
        Insets selectionInsets = viewNode.getSelectionInsets();
	    if (selectionInsets == null) {
		    return new Point(0,0);
	    }
		return new Point(selectionInsets.left, selectionInsets.top);
    }
  
    /**
     * The strict < keeps the first, topmost, of equally wide cells. Returns -1 when every cell in
     * the column is empty or has zero width.
     */
    private int getWidestRowInColumn(int col) {
        int widestRowIdx = -1;
        int maxCellWidth = 0;
        int rowCount = getRowCount();
		for (int row = 0; row < rowCount; row++) {
            Dimension cellSize = getCellSize(row, col);
			if (cellSize != null && maxCellWidth < cellSize.width) {
                maxCellWidth = cellSize.width;
                widestRowIdx = row;
            }
        }
		return widestRowIdx;
    }
    
    /**
     * Ties go to the leftmost column. Returns -1 when the row has no cell with a positive height.
     */
    private int getTallestColInRow(int row) {
		int tallestColIdx = -1;
        int maxCellHeight = 0;
        int colCount = getColumnCount();
		for (int col = 0; col < colCount; col++) {
            Dimension cellSize = getCellSize(row, col);
			if (cellSize != null && maxCellHeight < cellSize.height) {
                maxCellHeight = cellSize.height;
                tallestColIdx = col;
            }
        }
		return tallestColIdx;
    }
	
	/**
	 * A row with no nodes has height 0, so it adds only its vertical gap to the running y.
	 */
	private int getMaxRowHeight(int row) {
        int maxRowHeight = 0;
        int colCount = getColumnCount();
        for (int col = 0; col < colCount; col++) {
            Dimension cellSize = getCellSize(row, col);
            if (cellSize != null && maxRowHeight < cellSize.height) {
                maxRowHeight = cellSize.height;
            }
        }        
		return maxRowHeight;
    }

    private int getMaxColumnWidth(int col) {
        int maxColWidth = 0;
        int rowCount = getRowCount();
		for (int row = 0; row < rowCount; row++) {
            Dimension cellSize = getCellSize(row, col);
            if (cellSize != null && maxColWidth < cellSize.width) {
                maxColWidth = cellSize.width;
            }
        }  
        return maxColWidth;
    }

    /**
     * Reading a size first calls resizeBoundingBox on the node, so every measurement refreshes
     * that node's box. Returns null for empty cells and for non-node cell data. Out-of-range
     * indices throw from Vector.get.
     */
    public Dimension getCellSize(int row, int col) {
        Vector aRow = (Vector) rows.get(row);
        CellInfo cellData = (CellInfo) aRow.get(col);
        Object cellValue = cellData.data;
        if (cellValue instanceof AtNodeObject) {
            AtNodeObject node = (AtNodeObject)cellValue;
	        node.resizeBoundingBox();
			return new Dimension(node.getWidth(), node.getHeight());
        } else { // true for cellValue == null too.
			return null;
        }
    }

    // compute the area occupied by rows and cols.
    public Rectangle getBounds() {
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        int minx = 0;
        int maxx = 0;
        int miny = 0;
        int maxy = 0;
        for (int col = 0; col < colCount; col++) {
            for (int row = 0; row < rowCount; row++) {
                Object value = getValueAt(row, col);
                if (value != null && value instanceof AtNodeObject) {
                    AtNodeObject node = (AtNodeObject) value;
                    if (minx > node.getX())
                        minx = node.getX();
                    if (maxx < node.getX() + node.getWidth() + getHorizontalGap(col))
                        maxx = node.getX() + node.getWidth() + getHorizontalGap(col);
                    if (miny > node.getY())
                        miny = node.getY();
                    if (maxy < node.getY() + node.getHeight() + getVerticalGap(row))
                        maxy = node.getY() + node.getHeight() + getVerticalGap(row);
                }
            }
        }
        return new Rectangle(minx, miny, maxx - minx, maxy - miny);
    }

    // set value of the cell in "row" "col" to "cellValue" and detach the node it replaces.
    public void setValueAt(Object cellValue, int row, int col) {
        Vector aRow = (Vector) rows.get(row);
        CellInfo cellInfo = (CellInfo) aRow.get(col);
        Object oldValue = cellInfo.data;
        cellInfo.data = cellValue;

        // Only expandable nodes are detached: the old node is removed from its parent's children
        // and loses its own children and links. The new value is not registered anywhere here.
        if (oldValue instanceof AtExpandableNodeObject) {
			AtExpandableNodeObject oldNode = (AtExpandableNodeObject)oldValue;
			AtExpandableNodeObject parent = oldNode.getParent();
            if (parent != null) {
                parent.removeChild(oldNode);
            }
			oldNode.removeAllChilds();
			oldNode.removeAllLinks();
        }
    }
	
}
