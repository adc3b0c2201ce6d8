/*
 * Replaces the border-derived insets of a JPanel with a value the owner sets, which the layout
 * manager then uses for spacing.
 */
package com.selnorio.common.swing;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel whose insets are set by its owner.
 */
public class AtInsetsPanel extends JPanel {
    private Insets insets = new Insets(0, 0, 0, 0);

    public AtInsetsPanel(LayoutManager layout) {
        super(layout);
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
        revalidate();
    }

    /**
     * Returns the stored object itself, so changing its fields alters the panel's insets without a
     * relayout.
     */
    public Insets getInsets() {
        return insets;
    }
}
