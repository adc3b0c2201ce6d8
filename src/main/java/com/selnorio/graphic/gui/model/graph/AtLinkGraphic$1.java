package com.selnorio.graphic.gui.model.graph;

/**
 * Declares no fields or methods, so it has no behavior of its own.
 */
class AtLinkGraphic$1
{
}
