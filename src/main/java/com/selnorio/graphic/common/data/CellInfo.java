package com.selnorio.graphic.common.data;

import java.io.Serializable;

/**
 * ClassName  CellInfo.
 *
 * <p>Description: This class holds the size, gaps and data of a cell.</p>
 *
 */
public class CellInfo implements Serializable {
    public SizeInfo size = new SizeInfo();
	public int hGap = GridGraphNodeData.DEFAULT_HORIZONTAL_GAP;
	public int vGap = GridGraphNodeData.DEFAULT_VERTICAL_GAP;
	public Object data;


	public CellInfo newInstance() {
        // Fields are copied one by one. The size and data objects are shared with this cell, so
        // changing them affects both cells.
        CellInfo newCellInfo = new CellInfo();
        newCellInfo.size = this.size;
        newCellInfo.hGap = this.hGap;
        newCellInfo.vGap = this.vGap;
        newCellInfo.data = this.data;
        return newCellInfo;
    }
}
