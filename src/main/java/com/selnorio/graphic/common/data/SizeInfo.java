package com.selnorio.graphic.common.data;

import java.io.Serializable;

/**
 * The size of a cell.
 */
public class SizeInfo implements Serializable {
}
