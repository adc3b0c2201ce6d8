package com.selnorio.graphic.common.data;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The data required to create a grid graph node. Besides the node data, it
 * holds a grid table and a list of edges added by this node.
 *
 * A grid table is composed of a grid of rows and columns. Each row-column
 * intersection cell holds a CellInfo object. A CellInfo object contains the
 * value of the cell (data) and a vertical and a horizontal gap for that cell.
 *
 * @see CellInfo
 */
public class GridGraphNodeData extends GraphNodeData {

    /**
     * Each element is a Vector of CellInfo, one per column. Every method here that adds or removes
     * columns changes every row alike, so all rows stay the same length. The column count is read
     * from row 0 alone.
     */
    protected Vector rows = new Vector();

    /*
     * Edges added by this node.
     */
    private ArrayList childEdges = new ArrayList();
    /**
     * Default number of vertical pixels between each vertex of a grid node.
     */
    public static final int DEFAULT_VERTICAL_GAP = 35;
    /**
     * Default number of horizontal pixels between each vertex of a grid node.
     */
    public static final int DEFAULT_HORIZONTAL_GAP = 35;

    /**
     * Constructs a GridGraphNodeData object with the given ID.
     *
     * @param ID
     *            ID of the node
     */
    public GridGraphNodeData(int ID) {
        super(ID);
    }

    public GridGraphNodeData(int ID, String lowerCenterLabel, String iconNames[]) {
        // The lower center label is passed twice, so it also serves as the tooltip.
        super(ID, lowerCenterLabel, lowerCenterLabel, iconNames);
    }

    public GridGraphNodeData(int ID, String lowerCenterLabel, String tooltip,
            String iconNames[]) {
        super(ID, lowerCenterLabel, tooltip, iconNames);
    }

    public GridGraphNodeData(int ID, String upperCenterLabel,
            String lowerCenterLabel, String tooltip, String iconNames[]) {
        super(ID, upperCenterLabel, lowerCenterLabel, tooltip, iconNames);
    }

    public GridGraphNodeData(int ID, String name, String upperCenterLabel,
            String lowerCenterLabel, String tooltip, String iconNames[],
            InsetInfo selectionInsets, InsetInfo nodeInsets, boolean isSelected) {
        super(ID, name, upperCenterLabel, lowerCenterLabel, tooltip, iconNames,
                0, 0, selectionInsets, nodeInsets, isSelected);
    }

    public GridGraphNodeData(int ID, String name, String upperCenterLabel,
            String lowerCenterLabel, String tooltip, String iconNames[], int x,
            int y, InsetInfo selectionInsets, InsetInfo nodeInsets,
            boolean isSelected) {
        super(ID, name, upperCenterLabel, lowerCenterLabel, tooltip, iconNames,
                x, y, selectionInsets, nodeInsets, isSelected);
    }

    public void addEdge(GraphEdgeData edgeData) {
        this.childEdges.add(edgeData);
    }

    public void removeEdge(GraphEdgeData edgeData) {
        // Removes the first entry equal to edgeData. If there is none, nothing changes.
        this.childEdges.remove(edgeData);
    }

    public void removeAllEdges() {
        this.childEdges.clear();
    }

    public void removeEdge(int edgeIndex) {
        // Removes by position and shifts later edges down one. An index outside 0 to size - 1
        // throws IndexOutOfBoundsException.
        this.childEdges.remove(edgeIndex);
    }

    /**
     * Returns a new array each call. The edge objects in it are shared with this node.
     */
    public GraphEdgeData[] getEdges() {
        GraphEdgeData[] edges = new GraphEdgeData[this.childEdges.size()];
        for (int i = 0; i < this.childEdges.size(); i++) {
            edges[i] = (GraphEdgeData) childEdges.get(i);
        }

        return edges;
    }

    /**
     * Returns a shallow copy of the list of rows of this table. The row
     * vectors themselves are shared with this table.
     *
     * @return Copy of the list of rows of this table
     */
    public Vector getRows() {
        return (Vector) this.rows.clone();
    }

    /**
     * Adds one row to the table at the end. This row will have as many columns
     * as total columns of the rows. Each of these columns has an empty CellInfo
     * object.
     *
     */
    public void addRow() {
        // On an empty table this is 0, so the first row gets no cells until addColumn is called.
        int colCount = this.getColumnCount();

        // For every row that is added new, add empty cells for all the
        // columns that are already created.
        Vector aRow = new Vector();
        this.rows.add(aRow);

        for (int col = 0; col < colCount; col++) {
            // Create a column and cell in the temp current row.
            CellInfo cellInfo = new CellInfo();
            aRow.add(cellInfo);
        }
    }

    /**
     * Adds noOfRowsToAdd number of rows to the table at the end. These rows
     * will have as many columns as total columns of the rows. Each of these
     * columns has an empty CellInfo object.
     *
     */
    public void addRows(int noOfRowsToAdd) {
        // Checked before anything is added, so a bad count leaves the table unchanged.
        if (noOfRowsToAdd <= 0)
            throw new RuntimeException(
                    "Number of rows to add <= 0 is not allowed.");

        for (int i = 0; i < noOfRowsToAdd; i++) {
            this.addRow();
        }
    }

    /**
     * Adds one column to the table at the end. There has to be at least one
     * row before adding a column. This column added in each row will have an
     * empty CellInfo object.
     *
     */
    public void addColumn() {
        int rowCount = this.rows.size();

        if (rowCount <= 0) {
            throw new RuntimeException(
                    "No rows added yet. Must add at least 1 row before adding a column.");
        }

        // Get each row and add an empty CellInfo in each row as the new column.
        for (int row = 0; row < rowCount; row++) {
            Vector aRow = (Vector) this.rows.get(row);

            CellInfo emptyCell = new CellInfo();
            aRow.add(emptyCell);
        }
    }

    /**
     * Adds noOfColumnsToAdd number of columns to the table, at the end of
     * existing last column. There has to be at least one row before adding a
     * column. Each of these columns has an empty CellInfo object.
     */
    public void addColumns(int noOfColumnsToAdd) {
        if (noOfColumnsToAdd <= 0) {
            throw new RuntimeException(
                    "Number of rows to add <= 0 is not allowed.");
        }

        // Both checks run before any column is added, so a failure leaves the table unchanged.
        if (this.getRowCount() <= 0) {
            throw new RuntimeException(
                    "No rows added yet. Must add at least 1 row before adding a column.");
        }

        for (int i = 0; i < noOfColumnsToAdd; i++) {
            this.addColumn();
        }
    }

    /**
     * Adds one row to the table right after the specified row index. This row
     * will have as many columns as total columns of the rows. Each of these
     * columns has an empty CellInfo object.
     *
     * @param rowIndex
     *            Index of the row after which the row is added
     *
     * @return Row index of the inserted row
     * @throws RuntimeException
     */
    public int insertRowAfter(int rowIndex) {
        // With no rows this is true for every index 0 or above, so inserting needs at least one
        // existing row.
        if (rowIndex > this.rows.size() - 1) {
            throw new RuntimeException("Not that many rows to insertRowAfter("
                    + rowIndex + "). Total rows: " + this.rows.size());
        }

        if (rowIndex < 0) {
            throw new RuntimeException(
                    "Can not insert after a negative row index: " + rowIndex);
        }

        // First create a row that will be inserted.
        // Also create necessary number of columns with empty CellInfo objects
        // in this row.
        int colCount = 0;
        if (this.rows.size() > 0) {
            Vector row0 = (Vector) this.rows.get(0);
            colCount = row0.size();
        }

        Vector rowToInsert = new Vector();

        int insertPosition = rowIndex + 1;
        // Only true when rowIndex is the last row. The new row is then appended. For example, with
        // 3 rows, insertRowAfter(2) returns 3.
        if (insertPosition >= this.rows.size()) {
            this.rows.add(rowToInsert);
        } else {
            this.rows.insertElementAt(rowToInsert, insertPosition);
        }

        for (int col = 0; col < colCount; col++) {
            // Create a column and cell in the temp current row.
            CellInfo emptyCell = new CellInfo();
            rowToInsert.add(emptyCell);
        }

        // The row that was at insertPosition, if any, is now at insertPosition + 1.
        return insertPosition;
    }

    /**
     * Adds one row to the table right before the specified row index. This row
     * will have as many columns as total columns of the rows. Each of these
     * columns has an empty CellInfo object.
     *
     * @param rowIndex
     *            Index of the row before which the row is added
     *
     * @return Row index of the inserted row
     * @throws RuntimeException
     */
    public int insertRowBefore(int rowIndex) {
        if (rowIndex > this.rows.size() - 1) {
            throw new RuntimeException("Not that many rows to insertRowBefore("
                    + rowIndex + "). Total rows: " + this.rows.size());
        }

        if (rowIndex < 0) {
            throw new RuntimeException(
                    "Can not insert before a negative row index: " + rowIndex);
        }

        // First create a row that will be inserted.
        // Also create necessary number of columns with empty CellInfo objects
        int colCount = 0;
        if (this.rows.size() > 0) {
            Vector row0 = (Vector) this.rows.get(0);
            colCount = row0.size();
        }

        Vector rowToInsert = new Vector();

        // The row previously at rowIndex, and every row after it, moves down by one.
        int insertPosition = rowIndex;
        this.rows.insertElementAt(rowToInsert, insertPosition);

        for (int col = 0; col < colCount; col++) {
            // Create a column and cell in the temp current row.
            CellInfo emptyCell = new CellInfo();
            rowToInsert.add(emptyCell);
        }

        return insertPosition;
    }

    /**
     * Adds one column to the table after the specified column index. This
     * column added in each row will have an empty CellInfo object.
     *
     * @param colIndex
     *            Index of the column after which one column is added.
     *
     * @return Column index of the inserted column
     */
    public int insertColumnAfter(int colIndex) {
        // Determine existing number of columns
        int colCount = 0;
        if (this.rows.size() > 0) {
            Vector aRow = (Vector) this.rows.get(0);
            colCount = aRow.size();
        }

        // When there are no rows, colCount is 0 and any index from 0 up fails here, so a column
        // must already exist.
        if (colIndex > (colCount - 1)) {
            throw new RuntimeException("Not that many columns for "
                    + "insertColumnAfter(" + colIndex + "). Total column count: "
                    + colCount);
        }

        if (colIndex < 0) {
            throw new RuntimeException("Column index is negative: " + colIndex
                    + " and can not do insertColumnAfter(" + colIndex + ").");
        }

        // Append at the end if inserting after the last column.
        if ((colIndex + 1) >= colCount) {
            // Insert an empty cell in every row...
            for (int row = 0; row < this.rows.size(); row++) {
                Vector aRow = (Vector) this.rows.get(row);
                aRow.add(new CellInfo());
            }

            Vector aRow = (Vector) this.rows.get(0);
            return aRow.size() - 1;
        } else {
            // Insert an empty cell in every row...
            for (int row = 0; row < this.rows.size(); row++) {
                Vector aRow = (Vector) this.rows.get(row);
                // Later cells in each row shift right, so the old column colIndex + 1 becomes
                // colIndex + 2.
                aRow.insertElementAt(new CellInfo(), colIndex + 1);
            }

            return colIndex + 1;
        }
    }

    /**
     * Adds one column to the table before the specified column index. This
     * column added in each row will have an empty CellInfo object.
     *
     * @param colIndex
     *            Index of the column before which one column is added.
     *
     * @return Column index of the inserted column
     */
    public int insertColumnBefore(int colIndex) {
        // Determine existing number of columns
        int colCount = 0;
        if (this.rows.size() > 0) {
            Vector aRow = (Vector) this.rows.get(0);
            colCount = aRow.size();
        }

        if (colIndex > (colCount - 1)) {
            throw new RuntimeException("Not that many columns for "
                    + "insertColumnBefore(" + colIndex
                    + "). Total column count: " + colCount);
        }

        if (colIndex < 0) {
            throw new RuntimeException("Column index is negative: " + colIndex
                    + " and can not do insertColumnBefore(" + colIndex + ").");
        }

        // Insert an empty cell in every row...
        for (int row = 0; row < this.rows.size(); row++) {
            Vector aRow = (Vector) this.rows.get(row);
            // The column previously at colIndex moves to colIndex + 1. The new empty column takes
            // its index.
            aRow.insertElementAt(new CellInfo(), colIndex);
        }

        return colIndex;
    }

    /**
     * Removes everything inside this table.
     */
    public void removeAll() {
        // Edges in childEdges are kept. Only the grid is emptied, and the column count drops to 0.
        this.rows.clear();
    }

    /**
     * Removes the row at rowIndex from the table.
     *
     * @param rowIndex
     *            Index of the row to remove
     * @throws ArrayIndexOutOfBoundsException
     */
    public void removeRow(int rowIndex) {
        int rowCount = this.getRowCount();

        // A negative rowIndex passes this test and then makes Vector.remove throw
        // ArrayIndexOutOfBoundsException.
        if (rowIndex <= (rowCount - 1)) {
            this.rows.remove(rowIndex);
        } else {
            throw new ArrayIndexOutOfBoundsException(
                    "Not that many rows: " + rowIndex);
        }
    }

    /**
     * Removes the column based on the colIndex passed in from rows. Nothing is
     * removed if colIndex is beyond the last column.
     *
     * @param colIndex
     *            Column index to remove.
     */
    public void removeColumn(int colIndex) {
        // Determine existing number of columns
        int colCount = this.getColumnCount();

        // An index past the last column is ignored silently. A negative index throws from
        // Vector.remove when there is at least one row.
        if (colIndex <= (colCount - 1)) {
            // remove the column from every row
            for (int row = 0; row < this.rows.size(); row++) {
                Vector aRow = (Vector) this.rows.get(row);
                aRow.remove(colIndex);
            }
        }
    }

    /**
     * Sets the passed in cellValue as the data of the existing CellInfo object
     * at location row, col.
     *
     * @param cellValue
     *            Value to be placed in the cell of the table at row, col.
     * @param row
     *            Value of the row number. It should be 0 based.
     * @param col
     *            Value of the col number. It should be 0 based.
     */
    public void setValueAt(Object cellValue, int row, int col) {
        // row and col must name an existing cell. Otherwise Vector.get throws
        // ArrayIndexOutOfBoundsException.
        Vector aRow = (Vector) this.rows.get(row);

        CellInfo cellInfo = (CellInfo) aRow.get(col);
        // Only the data changes. The cell's vGap and hGap stay as they were.
        cellInfo.data = cellValue;
    }

    /**
     * Gets the data stored at row, col.
     *
     * @param row
     *            Row number to get data from.
     * @param col
     *            Column number to get data from.
     * @return Value stored in the cell.
     */
    public Object getValueAt(int row, int col) {
        Vector aRow = (Vector) this.rows.get(row);
        CellInfo cellInfo = (CellInfo) aRow.get(col);

        return cellInfo.data;
    }

    /**
     * Gets the number of rows in the table
     *
     * @return Number of rows in the table
     */
    public int getRowCount() {
        return this.rows.size();
    }

    /**
     * Gets the total number of columns in the table.
     *
     * @return Number of columns present in the table
     */
    public int getColumnCount() {
        // Determine existing number of columns
        int colCount = 0;
        if (this.rows.size() > 0) {
            Vector aRow = (Vector) this.rows.get(0);
            colCount = aRow.size();
        }

        return colCount;
    }

    /**
     * Gets the vertical gap set for the row number rowIndex.
     *
     * @param rowIndex
     *            Index of the row
     * @return Returns the vertical gap associated with a row
     */
    public int getVerticalGap(int rowIndex) {
        // The row's gap is the largest vGap of its cells, not a single stored value.
        return this.getMaxVerticalGap(rowIndex);
    }

    /**
     * Get the maximum vertical gap of all cells in row rowIndex.
     *
     * @param rowIndex
     *            Index of the row to get the maximum vertical gap for.
     *
     * @return Maximum vertical gap of all existing cells in row rowIndex
     */
    private int getMaxVerticalGap(int rowIndex) {
        // If we are at the last row, then the bottom vertical gap
        // has to be 0, since nothing is there below it.
        if (rowIndex == this.rows.size() - 1) {
            // Returned even if vGap values were stored on the last row's cells with
            // setVerticalGap.
            return 0;
        }

        int maxVGap = 0;
        Vector aRow = (Vector) this.rows.get(rowIndex);

        for (int col = 0; col < aRow.size(); col++) {
            CellInfo cellData = (CellInfo) aRow.get(col);

            // For example, cells with vGap 10, 35 and 20 give a row gap of 35.
            if (cellData.vGap > maxVGap) {
                maxVGap = cellData.vGap;
            }
        }

        return maxVGap;
    }

    /**
     * Sets the vertical gap of row rowIndex to verticalGap.
     *
     * @param verticalGap
     *            Value of vertical gap to set
     * @param rowIndex
     *            Index of the row to set the vertical gap
     */
    public void setVerticalGap(int verticalGap, int rowIndex) {
        Vector aRow = (Vector) this.rows.get(rowIndex);
        // A row with no cells would silently take no gap, so this is rejected instead.
        if (aRow.size() <= 0) {
            throw new RuntimeException(
                    "No columns added yet. Can not add a vertical "
                            + "gap if there are no columns.");
        }

        for (int col = 0; col < aRow.size(); col++) {
            CellInfo cellInfo = (CellInfo) aRow.get(col);
            // Every cell gets the same value, so getVerticalGap returns exactly verticalGap unless
            // this is the last row.
            cellInfo.vGap = verticalGap;
        }
    }

    /**
     * Gets the horizontal gap set for the column number colIndex.
     *
     * @param colIndex
     *            Index of the column
     * @return Returns the horizontal gap associated with a column
     */
    public int getHorizontalGap(int colIndex) {
        // The column's gap is the largest hGap among its cells across all rows.
        return this.getMaxHorizontalGap(colIndex);
    }

    /**
     * Get the maximum horizontal gap of all cells in column colIndex.
     *
     * @param colIndex
     *            Index of the column to get the maximum horizontal gap for.
     *
     * @return Maximum horizontal gap of all existing cells in column colIndex
     */
    private int getMaxHorizontalGap(int colIndex) {
        // If we are at the last column, then the right horizontal gap
        // has to be 0, since nothing is there to the right of that column.
        if (this.rows.size() > 0) {
            Vector aRow = (Vector) this.rows.get(0);
            // The last column is found from row 0 alone, which relies on all rows having the same
            // length.
            if (colIndex == aRow.size() - 1) {
                return 0;
            }
        }

        int maxHGap = 0;

        // With no rows this loop is skipped and the gap is 0.
        for (int row = 0; row < this.rows.size(); row++) {
            Vector aRow = (Vector) this.rows.get(row);
            CellInfo colData = (CellInfo) aRow.get(colIndex);

            if (colData.hGap > maxHGap) {
                maxHGap = colData.hGap;
            }
        }

        return maxHGap;
    }

    /**
     * Sets the horizontal gap of column colIndex to horizontalGap.
     *
     * @param horizontalGap
     *            Value of horizontal gap to set
     * @param colIndex
     *            Index of the column to set the horizontal gap
     */
    public void setHorizontalGap(int horizontalGap, int colIndex) {
        if (this.rows.size() <= 0) {
            throw new RuntimeException("No rows added yet. Can not add a "
                    + "vertical gap if there are no rows.");
        }

        for (int row = 0; row < this.rows.size(); row++) {
            Vector aRow = (Vector) this.rows.get(row);
            // An out-of-range colIndex throws on the first row, before any cell is changed,
            // because all rows share one length.
            CellInfo cellInfo = (CellInfo) aRow.get(colIndex);

            cellInfo.hGap = horizontalGap;
        }
    }
}
