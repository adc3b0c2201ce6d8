/*
 * Declares a serializable holder for a path of chart objects kept as an array.
 */
package com.selnorio.graphic.gui.model;

import java.io.Serializable;

public class AtChartObjectPath implements Serializable {

    private AtChartObject[] path;

    public AtChartObjectPath(AtChartObject[] pathElements) {
    }
}
