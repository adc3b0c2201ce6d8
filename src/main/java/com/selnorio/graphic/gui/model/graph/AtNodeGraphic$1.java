package com.selnorio.graphic.gui.model.graph;

/**
 * This class has no members, so nothing here depends on its contents.
 */
class AtNodeGraphic$1 {
}
