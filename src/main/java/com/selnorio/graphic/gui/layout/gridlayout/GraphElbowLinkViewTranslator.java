/*
 * Turns one elbow edge between two nodes of the same grid layout into drawable links, adding
 * connector cells to that grid when the two nodes line up. translateToGridLayout first checks that
 * both nodes share a layout. It then caches their rows and columns and picks one of three cases:
 * same column, same row, or neither. In the lined-up cases it either reuses a corner cell or
 * inserts a new column or row beside the from node and applies the edge's gap.
 * addElbowConnectorsAndLinks then lays a chain of connector nodes out to that corner and on to the
 * cell next to the to node, and closes the chain with a GraphLinkViewObject built from the edge
 * data. The four cached index fields are shared by these steps and are re-read after every grid
 * insert, so later steps use the indexes the layout reports after the change.
 */
package com.selnorio.graphic.gui.layout.gridlayout;

import com.selnorio.graphic.common.AtGraphicConstants;
import com.selnorio.graphic.common.data.GraphEdgeData;
import com.selnorio.graphic.common.data.GraphElbowEdgeData;
import com.selnorio.graphic.common.data.GridGraphConnectorNodeData;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.ConnectorNodeViewObject;
import com.selnorio.graphic.gui.model.GraphLinkViewObject;
import com.selnorio.graphic.gui.model.GraphNodeViewObject;
import com.selnorio.graphic.gui.util.AtChartUtil;
import com.selnorio.utils.AtDebug;

import java.io.Serializable;

/**
 * Keeps the two endpoints and the edge data fixed from construction, while the four cached grid
 * indexes below change on every translation. All grid edits go through the from node's parent
 * layout, and every node and link it creates is added to that same parent.
 */
public class GraphElbowLinkViewTranslator implements Serializable{
    //elbow direction
    private static final int ELBOW_NORTH_EAST = 1;//elbow north_east
    /**
     * Elbow type codes, compared with GraphElbowEdgeData.getElbowType(). In the same row or same
     * column cases only these two codes build anything.
     */
    private static final int ELBOW_NORTH_WEST = 2;//elbow north_west


    /**
     * Endpoints of the edge. Both must have parents whose getNodeLayout() returns the same layout
     * object, or translateToGridLayout throws before touching the grid.
     */
    protected GraphNodeViewObject nodeFrom;
    protected GraphNodeViewObject nodeTo;
    /**
     * Supplies the ID, colours, gaps and, in the lined-up cases, the elbow type. It is also handed
     * on unchanged to the closing link of each chain and to the single link of the unaligned case.
     */
    protected GraphEdgeData linkData;

    /**
     * Stores the arguments without checks; a null node or null edge data only fails later, when
     * translateToGridLayout first dereferences it.
     */
    public GraphElbowLinkViewTranslator(GraphNodeViewObject nodeFrom,GraphNodeViewObject nodeTo,
                                        GraphEdgeData linkData) {
        this.nodeFrom=nodeFrom;
        this.nodeTo=nodeTo;
        this.linkData=linkData;
    }

    /**
     * Cached grid positions of the two endpoints, -1 until resetRowColumnIndex first runs. Only
     * that method writes them, and they are passed by value into addElbowConnectorsAndLinks, so
     * the helper sees the indexes as they stood right after the last refresh.
     */
    private int fromRow=-1;
    private int toRow=-1;
    private int fromCol=-1;
    private int toCol=-1;

    public GraphNodeViewObject getLinkFrom() {
        return nodeFrom;
    }

    public GraphNodeViewObject getLinkTo() {
        return nodeTo;
    }

    /**
     * In the same-row and same-column cases translateToGridLayout casts this to
     * GraphElbowEdgeData, so for those layouts it must be elbow edge data or a ClassCastException
     * follows.
     */
    public GraphEdgeData getLinkData() {
        return linkData;
    }

    /**
     * Re-reads both endpoints' row and column from the layout into the cached fields. It runs once
     * before the case choice and again right after each row or column insert, because the gap
     * calls and connector positions that follow are computed from these fields.
     */
    private void resetRowColumnIndex(GridNodeLayout parentLayout,AtNodeObject nodeFrom,AtNodeObject nodeTo) {
        //from node
        fromRow=parentLayout.getRowForObject(nodeFrom);
        //to node:
        toRow=parentLayout.getRowForObject(nodeTo);
        //from node
        fromCol=parentLayout.getColumnForObject(nodeFrom);
        //to node:
        toCol=parentLayout.getColumnForObject(nodeTo);
    }

    /**
     * Chooses the route from the grid positions of the two nodes. Same column: the detour runs
     * through a neighbouring column. Same row: it runs through a neighbouring row. Otherwise the
     * edge is one L-shaped link between the two nodes.
     */
    public void translateToGridLayout() {
        // These locals hold the same objects as the fields, read once through the getters.
        final GraphNodeViewObject nodeFrom=getLinkFrom();
        final GraphNodeViewObject nodeTo=getLinkTo();
        // Runs before the parent cast and layout lookup, so nodes in different grids stop here
        // instead of having connector cells placed into the wrong layout.
        if(!isSameParent(nodeFrom,nodeTo)) {
                throw new RuntimeException("Connected elbow link nodes do not belong to the same parent. Can not create elbow between nodes of different parent.");
            }
        // The from node's parent owns every connector node and link made below; since both nodes
        // share its layout, this is the grid that gets edited.
        final GraphNodeViewObject fromNodeParent=(GraphNodeViewObject)nodeFrom.getParent();
        GridNodeLayout parentLayout=fromNodeParent.getNodeLayout();
        // Fills the cache before the comparisons, so the fromRow/toRow and fromCol/toCol tests
        // below match what isOnSameColumn and isOnSameRow read.
        resetRowColumnIndex(parentLayout,nodeFrom,nodeTo);
        // Tells addElbowConnectorsAndLinks which leg to lay first: a horizontal leg along the from
        // node's row when true, a vertical leg in its column when false.
        boolean sameColumn=false;
        // Tested before the row check, so two nodes reported at the same cell land here; with
        // fromRow equal to toRow neither branch below matches and no link at all is added.
        if(isOnSameColumn(nodeFrom,nodeTo)) {//on same column
            sameColumn=true;
            // The elbow type decides which side of the shared column the detour takes; a type code
            // other than the two constants builds nothing.
            GraphElbowEdgeData elbow=(GraphElbowEdgeData)getLinkData();
            // The edge runs downward: the from node's row is above the to node's row.
            if(fromRow<toRow) {
                // Downward north-east: the corner column lies to the right of the from node.
                if (elbow.getElbowType() == ELBOW_NORTH_EAST) {
                    // Asks for an existing connector to use as the corner; the answer decides
                    // between reusing its cell and inserting a new column.
                    ConnectorNodeViewObject connector=isLinkedToConnector(nodeFrom,fromCol,toCol,fromRow,toRow,
                                                                          sameColumn,fromNodeParent,parentLayout,ELBOW_NORTH_EAST);
                    // Reuse path: the corner is wherever the returned connector sits in the
                    // layout. Nothing is inserted and no gap changes, so the cached indexes from
                    // the start still hold.
                    if(connector!=null) {
                        final int connectorColumn=parentLayout.getColumnForObject(connector);
                        final int connectorRow=parentLayout.getRowForObject(connector);
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_EAST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                    else {
                        //new elbow connector column after fromCol
                        parentLayout.insertColumnAfter(fromCol);
                        //row and column index in parent layout update
                        resetRowColumnIndex(parentLayout,nodeFrom,nodeTo);

                        //set gap :horizontal :insert col
                        parentLayout.setHorizontalGap(linkData.getHorizontalGap(), fromCol);
                        // By now a column has been inserted after fromCol and the cache has been
                        // re-read. The horizontal gap is set on the from node's column and on the
                        // column after it, which is taken to be the new one.
                        parentLayout.setHorizontalGap(linkData.getHorizontalGap(),
                                                      fromCol + 1);
                        // Example: from node at row 1, column 2 and to node at row 4, column 2
                        // give connectorColumn 3 and connectorRow 1. The helper then lays a corner
                        // at (1,3), cells at (2,3), (3,3) and (4,3), and a closing link from (4,3)
                        // into the to node, assuming fromCol still reads 2 after the insert.
                        final int connectorColumn=fromCol+1;
                        // The corner sits on the from node's row, so the first leg is one straight
                        // horizontal step.
                        final int connectorRow=fromRow;
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_EAST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                }
                else if (elbow.getElbowType() == ELBOW_NORTH_WEST) {
                    // Downward north-west: the same steps mirrored, with the corner column on the
                    // left of the from node.
                    ConnectorNodeViewObject connector=isLinkedToConnector(nodeFrom,fromCol,toCol,fromRow,toRow,
                            sameColumn,fromNodeParent,parentLayout,ELBOW_NORTH_WEST);
                    // A returned connector fixes the corner cell directly, and the layout is left
                    // as it is.
                    if(connector!=null) {
                        final int connectorColumn=parentLayout.getColumnForObject(connector);
                        final int connectorRow=parentLayout.getRowForObject(connector);
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_WEST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                    else {
                        //insert col before
                        final int insertIndex=parentLayout.insertColumnBefore(fromCol);
                        //row and column index in parent layout update
                        resetRowColumnIndex(parentLayout,nodeFrom,nodeTo);
                        //set horizontal gap for connector column and its previous column
                        parentLayout.setHorizontalGap(linkData.getHorizontalGap(), insertIndex);
                        // The index returned by insertColumnBefore is the new column. When it is 0
                        // there is no column to its left, so only the new column gets the gap and
                        // index -1 is never passed.
                        if (insertIndex - 1 >= 0) {
                            parentLayout.setHorizontalGap(linkData.getHorizontalGap(),
                                    insertIndex - 1);
                        }
                        // fromCol here is the value re-read after the insert. If the new column
                        // sits just left of the from node, fromCol - 1 equals insertIndex and the
                        // helper's horizontal leg is a single corner cell.
                        final int connectorColumn=insertIndex;
                        // Keeps the corner level with the from node.
                        final int connectorRow=fromRow;
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_WEST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                }
            }
            else if(fromRow > toRow) {
                // Upward edges swap the sides: north-east now inserts to the left (before fromCol)
                // and north-west to the right, matching the direction tests in
                // addElbowConnectorsAndLinks for fromRow > toRow.
                if (elbow.getElbowType() == ELBOW_NORTH_EAST) {
                    ConnectorNodeViewObject connector=isLinkedToConnector(nodeFrom,fromCol,toCol,fromRow,toRow,
                            sameColumn,fromNodeParent,parentLayout,ELBOW_NORTH_EAST);
                    // Reused connector: its current cell becomes the corner and nothing is
                    // inserted.
                    if(connector!=null) {
                        final int connectorColumn=parentLayout.getColumnForObject(connector);
                        final int connectorRow=parentLayout.getRowForObject(connector);
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_EAST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                    else {
                        //insert col before
                        final int insertIndex=parentLayout.insertColumnBefore(fromCol);
                        //row and column index in parent layout update
                        resetRowColumnIndex(parentLayout,nodeFrom,nodeTo);
                        //set horizontal gap for connector column
                        parentLayout.setHorizontalGap(linkData.getHorizontalGap(), insertIndex);
                        //set horizontal gap for connector column (insertIndex's previous column)
                        if (insertIndex - 1 >= 0) {
                            // Guarded as in the downward north-west case, because a new column at
                            // index 0 has no left neighbour.
                            parentLayout.setHorizontalGap(linkData.getHorizontalGap(),
                                    insertIndex - 1);
                        }
                        // Example: with insertIndex 1, the from node re-read at row 5, column 2
                        // and the to node at row 2, column 2, the helper places a corner at (5,1),
                        // cells at (4,1), (3,1) and (2,1), and then links (2,1) into the to node.
                        final int connectorColumn=insertIndex;
                        final int connectorRow=fromRow;
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_EAST,
                                                   fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }

                }
                else if(elbow.getElbowType() == ELBOW_NORTH_WEST) {
                    // Upward north-west: inserts a column after fromCol and builds the detour on
                    // the right.
                    ConnectorNodeViewObject connector=isLinkedToConnector(nodeFrom,fromCol,toCol,fromRow,toRow,
                            sameColumn,fromNodeParent,parentLayout,ELBOW_NORTH_WEST);
                    if(connector!=null) {
                        final int connectorColumn=parentLayout.getColumnForObject(connector);
                        final int connectorRow=parentLayout.getRowForObject(connector);
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_WEST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                    else {
                        //insert col after
                        parentLayout.insertColumnAfter(fromCol);
                        //row and column index in parent layout update
                        resetRowColumnIndex(parentLayout,nodeFrom,nodeTo);
                        //set gap :horizontal :insert col
                        parentLayout.setHorizontalGap(linkData.getHorizontalGap(), fromCol);
                        // The gap goes on the from node's column and on fromCol + 1, the column
                        // treated as the inserted one.
                        parentLayout.setHorizontalGap(linkData.getHorizontalGap(),
                                fromCol + 1);
                        // connectorColumn is fromCol + 1 from the refreshed cache, so the helper's
                        // rightward walk from fromCol + 1 to it places a single corner cell.
                        final int connectorColumn=fromCol+1;
                        final int connectorRow=fromRow;
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_WEST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }

                }
            }
        }
        else if(isOnSameRow(nodeFrom,nodeTo)) {//on same row
            // False here, so the helper lays the vertical leg out of the from node's column first,
            // then the horizontal leg along connectorRow.
            sameColumn=false;
            // Cast as in the same-column case; only the two elbow codes build anything.
            GraphElbowEdgeData elbow=(GraphElbowEdgeData)getLinkData();
            // The edge runs rightward: the from node's column is left of the to node's column.
            if(fromCol<toCol) {
                // Rightward north-east: the corner row is inserted above the from node with
                // insertRowBefore.
                if (elbow.getElbowType() == ELBOW_NORTH_EAST) {
                    ConnectorNodeViewObject str=isLinkedToConnector(nodeFrom,fromCol,toCol,fromRow,toRow,
                            sameColumn,fromNodeParent,parentLayout,ELBOW_NORTH_EAST);
                    // A returned connector fixes the corner row and column; the grid is not
                    // changed.
                    if(str!=null) {
                        final int connectorRow=parentLayout.getRowForObject(str);
                        final int connectorColumn=parentLayout.getColumnForObject(str);
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_EAST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                    else {
                        ///add one more row before
                        final int insertIndex=parentLayout.insertRowBefore(fromRow);
                        //row and column index in parent layout update
                        resetRowColumnIndex(parentLayout,nodeFrom,nodeTo);
                        //set gap :vertical row
                        parentLayout.setVerticalGap(linkData.getVerticalGap(), insertIndex);
                        // The result of insertRowBefore is the new row; at 0 it has no row above,
                        // so only one vertical gap is set.
                        if (insertIndex - 1 >= 0) {
                            parentLayout.setVerticalGap(linkData.getVerticalGap(),
                                    insertIndex - 1);
                        }
                        // Example: with insertIndex 1, the from node re-read at row 2, column 1
                        // and the to node at row 2, column 4, the helper places a corner at (1,1),
                        // cells at (1,2), (1,3) and (1,4), and links (1,4) into the to node.
                        final int connectorRow=insertIndex;
                        // The vertical leg leaves straight out of the from node's column.
                        final int connectorColumn=fromCol;
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_EAST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                }
                else if(elbow.getElbowType() == ELBOW_NORTH_WEST) {
                    // Rightward north-west: the corner row goes below the from node with
                    // insertRowAfter.
                    ConnectorNodeViewObject str=isLinkedToConnector(nodeFrom,fromCol,toCol,fromRow,toRow,
                            sameColumn,fromNodeParent,parentLayout,ELBOW_NORTH_WEST);
                    // Reuse path: the connector's cell becomes the corner and the row structure is
                    // kept.
                    if(str!=null) {
                        final int connectorRow=parentLayout.getRowForObject(str);
                        final int connectorColumn=parentLayout.getColumnForObject(str);
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_WEST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                    else {
                        //add one more row after fromRow
                        parentLayout.insertRowAfter(fromRow);
                        //row and column index in parent layout update
                        resetRowColumnIndex(parentLayout,nodeFrom,nodeTo);
                        //set gap :vertical row
                        parentLayout.setVerticalGap(linkData.getVerticalGap(), fromRow);
                        // Gaps go on the from node's row and on fromRow + 1, the row treated as
                        // the inserted one.
                        parentLayout.setVerticalGap(linkData.getVerticalGap(), fromRow+1);

                        // The helper walks down from fromRow + 1 to this row, so the vertical leg
                        // is one corner cell and the horizontal leg then runs along this row to
                        // toCol.
                        final int connectorRow=fromRow+1;
                        final int connectorColumn=fromCol;
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_WEST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }

                }
            }
            else if(fromCol>toCol) {
                // Leftward edges swap the sides: north-east inserts below the from node and
                // north-west above, matching the helper's tests for fromCol > toCol.
                if (elbow.getElbowType() == ELBOW_NORTH_EAST) {
                    ConnectorNodeViewObject stNode=isLinkedToConnector(nodeFrom,fromCol,toCol,fromRow,toRow,
                            sameColumn,fromNodeParent,parentLayout,ELBOW_NORTH_EAST);
                    // A returned connector's cell is used as the corner with no insert.
                    if(stNode!=null) {
                        final int connectorRow=parentLayout.getRowForObject(stNode);
                        final int connectorColumn=parentLayout.getColumnForObject(stNode);
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_EAST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                    else {
                        //add one more row after fromRow
                        parentLayout.insertRowAfter(fromRow);
                        //row and column index in parent layout update
                        resetRowColumnIndex(parentLayout,nodeFrom,nodeTo);
                        //set gap :vertical row
                        parentLayout.setVerticalGap(linkData.getVerticalGap(), fromRow);
                        // Same gap placement as in the rightward north-west case.
                        parentLayout.setVerticalGap(linkData.getVerticalGap(), fromRow+1);
                        // Example: from node at row 3, column 5 and to node at row 3, column 2
                        // give a corner at (4,5), cells at (4,4), (4,3) and (4,2), and a link from
                        // (4,2) into the to node, assuming the insert leaves the from node at row
                        // 3.
                        final int connectorRow=fromRow+1;
                        final int connectorColumn=fromCol;
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_EAST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }

                }
                else if(elbow.getElbowType() == ELBOW_NORTH_WEST) {
                    // Leftward north-west: inserts a row above the from node.
                    ConnectorNodeViewObject stNode=isLinkedToConnector(nodeFrom,fromCol,toCol,fromRow,toRow,
                            sameColumn,fromNodeParent,parentLayout,ELBOW_NORTH_WEST);
                    if(stNode!=null) {
                        final int connectorRow=parentLayout.getRowForObject(stNode);
                        final int connectorColumn=parentLayout.getColumnForObject(stNode);
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_WEST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                    else {

                        ///add one more row before
                        final int insertIndex=parentLayout.insertRowBefore(fromRow);
                        //row and column index in parent layout update
                        resetRowColumnIndex(parentLayout,nodeFrom,nodeTo);
                        //set gap :vertical row
                        parentLayout.setVerticalGap(linkData.getVerticalGap(), insertIndex);
                        // Skips the row before the inserted one when the insert landed at row 0.
                        if (insertIndex - 1 >= 0) {
                            parentLayout.setVerticalGap(linkData.getVerticalGap(),
                                    insertIndex - 1);
                        }
                        // The corner row is the new row above, so the helper climbs from fromRow -
                        // 1 to it and then walks left to toCol.
                        final int connectorRow=insertIndex;
                        final int connectorColumn=fromCol;
                        addElbowConnectorsAndLinks(nodeFrom,nodeTo,fromNodeParent,sameColumn,ELBOW_NORTH_WEST,
                                               fromCol,toCol,connectorColumn,connectorRow,fromRow,toRow);
                    }
                }
            }
        }
        else {//not on the same row or the same column
            // Rows and columns both differ: the edge is drawn as one L-shaped link.
            GraphLinkViewObject link=new GraphLinkViewObject(nodeFrom,nodeTo,linkData);
            // No connector cells are made and the layout is untouched in this case.
            link.createConnectionStyle(GraphEdgeData.RECT_LINE);
            // Added to the from node's parent, like every link in the lined-up cases.
            fromNodeParent.addLink(link);
        }
    }

    private ConnectorNodeViewObject createElbowConnectorsAndLinks(boolean sameColumn,int fromRow,int toRow,
                                                int fromCol,int toCol,GraphNodeViewObject startNode,GraphNodeViewObject fromNodeParent) {
        if(fromNodeParent == null)  return null;
        GridNodeLayout parentLayout=fromNodeParent.getNodeLayout();
        AtChartUtil.getSwingColor(linkData.getForeground());
        AtNodeObject lastNode=startNode;
        if(sameColumn) {
            if(fromRow>toRow) {
                for(int row=fromRow-1;row>=toRow;row--) {
                    GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                        AtGraphicConstants.ICON_UP_DOWN,linkData.getBackground(),linkData.getForeground());
                    ConnectorNodeViewObject connectorNode=new ConnectorNodeViewObject(
                            conNodeData);
                    fromNodeParent.addChild(connectorNode);
                    fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                    fromNodeParent.getNodeLayout().setValueAt(connectorNode,row,fromCol);
                    lastNode=connectorNode;
                }
            }
            else if(fromRow<toRow) {
                for(int row=fromRow+1;row<=toRow;row++) {
                    GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                        AtGraphicConstants.ICON_UP_DOWN,linkData.getBackground(),linkData.getForeground());
                    ConnectorNodeViewObject connectorNode=new ConnectorNodeViewObject(
                            conNodeData);
                    fromNodeParent.addChild(connectorNode);
                    fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                    fromNodeParent.getNodeLayout().setValueAt(connectorNode,row,fromCol);
                    lastNode=connectorNode;
                }
            }
        }
        else {//same row
            if(fromCol>toCol) {
                for(int col=fromCol-1;col>=toCol;col--) {
                    GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                        AtGraphicConstants.ICON_LEFT_RIGHT,linkData.getBackground(),linkData.getForeground());
                    ConnectorNodeViewObject connectorNode=new ConnectorNodeViewObject(
                            conNodeData);
                    fromNodeParent.addChild(connectorNode);
                    fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                    fromNodeParent.getNodeLayout().setValueAt(connectorNode,fromRow,col);
                    lastNode=connectorNode;
                }
            }
            else if(fromCol<toCol) {
                for(int col=fromCol+1;col<=toCol;col++) {
                    GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                        AtGraphicConstants.ICON_LEFT_RIGHT,linkData.getBackground(),linkData.getForeground());
                    ConnectorNodeViewObject connectorNode=new ConnectorNodeViewObject(
                            conNodeData);
                    fromNodeParent.addChild(connectorNode);
                    fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                    fromNodeParent.getNodeLayout().setValueAt(connectorNode,fromRow,col);
                    lastNode=connectorNode;
                }
            }
        }
        return (ConnectorNodeViewObject)lastNode;
    }

    private ConnectorNodeViewObject isLinkedToConnector(GraphNodeViewObject fromNode,int fromCol,int toCol,
                                           int fromRow,int toRow,boolean sameColumn,
                                           GraphNodeViewObject parent,GridNodeLayout parentLayout,int searchDirection) {
        return null;
    }

    private boolean isLinkedBy(AtNodeObject fromNode,AtNodeObject toNode,AtLinkObject[] links) {
        for(int i=0;links!=null&&i<links.length;i++) {
            AtNodeObject from=links[i].getLinkFrom();
            AtNodeObject to=links[i].getLinkTo();
            if(from==fromNode && to==toNode) return true;
        }
        return false;
    }

    /**
     * Reads both rows fresh from the from node's parent layout, not from the cached fields. It
     * looks the to node up in that same layout, which the earlier parent check makes valid.
     */
    private boolean isOnSameRow(GraphNodeViewObject nodeFrom,GraphNodeViewObject nodeTo) {
        GraphNodeViewObject fromNodeParent=(GraphNodeViewObject)nodeFrom.getParent();
        GridNodeLayout parentLayout=fromNodeParent.getNodeLayout();
        int rowForNodeFrom=parentLayout.getRowForObject(nodeFrom);
        int rowForNodeTo=parentLayout.getRowForObject(nodeTo);
        if(rowForNodeFrom==rowForNodeTo) return true;
        else return false;
    }

    /**
     * Same as isOnSameRow but for columns, again read from the from node's parent layout.
     */
    private boolean isOnSameColumn(GraphNodeViewObject nodeFrom,GraphNodeViewObject nodeTo) {
        GraphNodeViewObject fromNodeParent=(GraphNodeViewObject)nodeFrom.getParent();
        GridNodeLayout parentLayout=fromNodeParent.getNodeLayout();
        int columnForNodeFrom=parentLayout.getColumnForObject(nodeFrom);
        int columnForNodeTo=parentLayout.getColumnForObject(nodeTo);
        if(columnForNodeFrom==columnForNodeTo) return true;
        else return false;
    }

    /**
     * Compares the layouts of the two parents, not the parent objects. A node whose getParent()
     * returns null makes this throw a NullPointerException before any grid change.
     */
    private boolean isSameParent(GraphNodeViewObject nodeFrom,GraphNodeViewObject nodeTo) {
        GraphNodeViewObject fromNodeParent=(GraphNodeViewObject)nodeFrom.getParent();
        GridNodeLayout nodeFromParentLayout=fromNodeParent.getNodeLayout();
        //to node:
        GraphNodeViewObject toNodeParent=(GraphNodeViewObject)nodeTo.getParent();
        GridNodeLayout nodeToParentLayout=toNodeParent.getNodeLayout();
        // Reference equality: two distinct layout objects count as different parents even if their
        // contents match.
        if(nodeFromParentLayout==nodeToParentLayout) return true;
        else return false;
    }



    /**
     * Styles a chain link in place and returns the same object, so it can be passed straight to
     * addLink.
     */
    private AtLinkObject createConnectorLink(AtLinkObject link) {
        // The colour is converted from the edge data's foreground value on each call, so every
        // chain link matches the edge.
        link.setForeground(AtChartUtil.getSwingColor(linkData.getForeground()));
        // Arrows stay off on chain links; the closing link is a GraphLinkViewObject built from
        // linkData instead.
        link.setPaintArrow(false);
        link.setDrawBorder(false);
        return link;
    }

    /**
     * Builds the chain of connector cells for a lined-up edge and links it into nodeTo. The first
     * loop lays the leg leaving the from node: along fromRow to connectorColumn when sameColumn is
     * true, down fromCol to connectorRow otherwise. The second loop turns at that corner and runs
     * to the to node's row or column. Each loop's last cell gets a corner icon and the others a
     * straight one. With the corner n steps away and the to node m steps away, n + m connectors
     * and n + m + 1 links are added.
     */
    private void addElbowConnectorsAndLinks(AtNodeObject nodeFrom,AtNodeObject nodeTo,
                                            GraphNodeViewObject fromNodeParent,
                                            boolean sameColumn,int elbowDirection,
                                            int fromCol,int toCol,int connectorColumn,
                                            int connectorRow,int fromRow,int toRow) {

        // Each new connector is linked from lastNode, so starting here makes the first link leave
        // the real from node and keeps the chain unbroken.
        AtNodeObject lastNode=nodeFrom;
        if(sameColumn) {
            // Downward edge; the elbow direction picks which side the first leg runs to.
            if(fromRow<toRow) {
                // The leg runs left from fromCol - 1 to connectorColumn, then turns down.
                if (elbowDirection == ELBOW_NORTH_WEST) {
                    // This loop is empty when connectorColumn is not left of the from node, and
                    // the vertical leg then starts straight from the from node.
                    for(int col=fromCol-1;col>=connectorColumn;col--) {
                        ConnectorNodeViewObject connectorNode=null;
                        // The cell at connectorColumn is where the chain turns, so it gets the
                        // corner icon; the cells before it are plain horizontal ones.
                        if(col==connectorColumn) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_LEFT_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                AtGraphicConstants.ICON_LEFT_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        // Each connector is added as a child, linked from the previous chain
                        // element and placed in its grid cell, and then becomes the link source
                        // for the next one.
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,fromRow,col);
                        lastNode=connectorNode;
                    }
                    // Vertical leg down connectorColumn from the row under the from node to toRow,
                    // so the last cell sits level with the to node.
                    for(int row=fromRow+1;row<=toRow;row++) {
                        ConnectorNodeViewObject connectorNode=null;
                        // The last cell gets the corner icon because the closing link turns from
                        // it toward the to node.
                        if(row==toRow) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_DOWN_LEFT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,row,connectorColumn);
                        lastNode=connectorNode;
                    }
                }
                else if (elbowDirection == ELBOW_NORTH_EAST) {
                    // Mirror of the north-west branch: the leg runs right from fromCol + 1 to
                    // connectorColumn, then down.
                    for(int col=fromCol+1;col<=connectorColumn;col++) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(col==connectorColumn) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_RIGHT_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_LEFT_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,fromRow,col);
                        lastNode=connectorNode;
                    }
                    // Same vertical run as above, ending in a corner level with the to node.
                    for(int row=fromRow+1;row<=toRow;row++) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(row==toRow) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_DOWN_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,row,connectorColumn);
                        lastNode=connectorNode;
                    }
                }
            }
            else if(fromRow>toRow) {
                // Upward edge, north-west: right from fromCol + 1 to connectorColumn, then up.
                if (elbowDirection == ELBOW_NORTH_WEST) {
                    for(int col=fromCol+1;col<=connectorColumn;col++) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(col==connectorColumn) {
                            int row=fromRow;
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_RIGHT_UP,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_LEFT_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,fromRow,col);
                        lastNode=connectorNode;
                    }
                    // Counts down from fromRow - 1 to toRow, one cell for each row up to the to
                    // node's row.
                    for(int row=fromRow-1;row>=toRow;row--) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(row==toRow) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_LEFT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,row,connectorColumn);
                        lastNode=connectorNode;
                    }
                }
                else if(elbowDirection == ELBOW_NORTH_EAST) {
                    // Upward north-east: left from fromCol - 1 to connectorColumn, then up.
                    for(int col=fromCol-1;col>=connectorColumn;col--) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(col==connectorColumn) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_LEFT_UP,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                AtGraphicConstants.ICON_LEFT_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,fromRow,col);
                        lastNode=connectorNode;
                    }
                    // Climbs connectorColumn to toRow, with the corner icon on the last cell.
                    for(int row=fromRow-1;row>=toRow;row--) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(row==toRow) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,row,connectorColumn);
                        lastNode=connectorNode;
                    }
                }
            }
            else {
                // Equal rows leave no direction for the vertical leg, so this throws before any
                // node is added.
                throw new RuntimeException("fromRow: "+fromRow+", toRow: "+toRow+
                                           " can not be the same for an elbow.");
            }
        }
        else {//same row
            // Same-row case: the first leg is vertical in the from node's column and the second is
            // horizontal along connectorRow.
            if(fromCol<toCol) {
                if (elbowDirection == ELBOW_NORTH_WEST) {
                    // Rightward north-west: down from fromRow + 1 to connectorRow, then right.
                    for(int row=fromRow+1;row<=connectorRow;row++) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(row==connectorRow) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_DOWN_LEFT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                AtGraphicConstants.ICON_UP_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,row,fromCol);
                        lastNode=connectorNode;
                    }
                    // Horizontal leg along connectorRow from the column after the from node to
                    // toCol, so the last cell lines up with the to node's column.
                    for(int col=fromCol+1;col<=toCol;col++) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(col==toCol) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_RIGHT_UP,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_LEFT_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode, connectorNode, null, null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,connectorRow,col);
                        lastNode=connectorNode;
                    }
                }
                else if(elbowDirection == ELBOW_NORTH_EAST) {
                    // Rightward north-east: up from fromRow - 1 to connectorRow, then right.
                    for(int row=fromRow-1;row>=connectorRow;row--) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(row==connectorRow) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,row,fromCol);
                        lastNode=connectorNode;
                    }
                    // Same rightward run to toCol, ending in a corner cell.
                    for(int col=fromCol+1;col<=toCol;col++) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(col==toCol) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_RIGHT_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_LEFT_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode, connectorNode, null, null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,connectorRow,col);
                        lastNode=connectorNode;
                    }
                }
            }
            else if(fromCol>toCol) {

                // Leftward north-west: up to connectorRow, then left to toCol.
                if (elbowDirection == ELBOW_NORTH_WEST) {
                    for(int row=fromRow-1;row>=connectorRow;row--) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(row==connectorRow) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_LEFT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,row,fromCol);
                        lastNode=connectorNode;
                    }
                    // Counts down to toCol, one cell for each column up to the to node's column.
                    for(int col=fromCol-1;col>=toCol;col--) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(col==toCol) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_LEFT_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_LEFT_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode, connectorNode, null, null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,connectorRow,col);
                        lastNode=connectorNode;
                    }
                }
                else if(elbowDirection == ELBOW_NORTH_EAST) {
                    // Leftward north-east: down to connectorRow, then left.
                    for(int row=fromRow+1;row<=connectorRow;row++) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(row==connectorRow) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_DOWN_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_UP_DOWN,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode,connectorNode,null,null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,row,fromCol);
                        lastNode=connectorNode;
                    }
                    for(int col=fromCol-1;col>=toCol;col--) {
                        ConnectorNodeViewObject connectorNode=null;
                        if(col==toCol) {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_LEFT_UP,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        else {
                            GridGraphConnectorNodeData conNodeData=new GridGraphConnectorNodeData(linkData.getID(),
                                    AtGraphicConstants.ICON_LEFT_RIGHT,linkData.getBackground(),linkData.getForeground());
                            connectorNode=new ConnectorNodeViewObject(conNodeData);
                        }
                        fromNodeParent.addChild(connectorNode);
                        fromNodeParent.addLink(createConnectorLink(new AtLinkObject(lastNode, connectorNode, null, null)));
                        fromNodeParent.getNodeLayout().setValueAt(connectorNode,connectorRow,col);
                        lastNode=connectorNode;
                    }
                }
            }
            else {
                // Equal columns give the horizontal leg no direction, so this throws before
                // anything is added.
                throw new RuntimeException("fromCol: "+fromCol+", toCol: "+toCol+
                                           " can not be the same for an elbow.");
            }
        }
        //end: add arrow link to node To
        // Only this final link to the to node takes the edge's arrow settings and tooltip, as a
        // straight edge does. All earlier links in the chain have arrows turned off.
        AtLinkObject endLink=new GraphLinkViewObject((GraphNodeViewObject)lastNode, (GraphNodeViewObject)nodeTo, linkData);
        // The closing link goes into the same parent as the chain, so the whole edge lives in one
        // container.
        fromNodeParent.addLink(endLink);
        // Logs the closing link and its two ends.
        AtDebug.debug("Created a link..."+endLink+"["+"from"+"="+lastNode+", to="+nodeTo+"]");
    }

}
