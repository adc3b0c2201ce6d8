/*
 * Stacks three rows: a paper combo box, portrait and landscape radio buttons, and four margin
 * spinners that may be hidden but still hold values. The margins live in a cached array that each
 * spinner change replaces before firing a property change, and getSelectedPageFormat builds its
 * PageFormat from that cache, the chosen paper and the orientation. Listener registration forwards
 * straight to the underlying Swing components, so events arrive in their own form.
 */
package com.selnorio.common.swing;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.beans.PropertyChangeListener;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The paper, its orientation and its four margins in inches. Listeners hear of a new paper (an
 * ItemListener), a new orientation (an ActionListener) and new margins (a PropertyChangeListener
 * whose values are Double[4]: left, right, top, bottom).
 */
public class PaperSelectionPane extends JPanel {
    protected JComboBox paperBox = new JComboBox();
    protected JRadioButton portraitButton = new JRadioButton("Portrait", true);
    protected JRadioButton landscapeButton = new JRadioButton("Landscape");
    /** left, right, top, bottom */
    protected JSpinner[] marginSpinners = new JSpinner[4];
    /**
     * Replaced, never changed in place, so the old array handed to listeners keeps the previous
     * values.
     */
    private Double[] margins;

    /**
     * @param showMargins whether the margins can be edited here
     * @param defaultMSN the paper chosen first, or null for A4
     */
    public PaperSelectionPane(Component owner, boolean showMargins, MediaSizeName defaultMSN) {
        super(new GridLayout(0, 1, 5, 5));
        MediaSizeName[] names = {MediaSizeName.ISO_A3, MediaSizeName.ISO_A4, MediaSizeName.ISO_A5,
            MediaSizeName.NA_LETTER, MediaSizeName.NA_LEGAL, MediaSizeName.EXECUTIVE};
        String[] labels = {"A3", "A4", "A5", "Letter", "Legal", "Executive"};
        MediaSizeName chosen = defaultMSN == null ? MediaSizeName.ISO_A4 : defaultMSN;
        for (int i = 0; i < names.length; i++) {
            AtMediaSizeObject paper = new AtMediaSizeObject(names[i], labels[i]);
            paperBox.addItem(paper);
            // Matched by identity against the constants listed above.
            if (names[i] == chosen) {
                paperBox.setSelectedItem(paper);
            }
        }
        // The first addItem already selected A3, so a name not in the list leaves A3 selected and
        // is caught here, then added with its toString text as label.
        if (getSelectedPaper().getMediaSizeName() != chosen) {
            AtMediaSizeObject paper = new AtMediaSizeObject(chosen, chosen.toString());
            paperBox.addItem(paper);
            paperBox.setSelectedItem(paper);
        }
        JPanel paperRow = new JPanel();
        paperRow.add(new JLabel("Paper"));
        paperRow.add(paperBox);
        add(paperRow);

        ButtonGroup group = new ButtonGroup();
        group.add(portraitButton);
        group.add(landscapeButton);
        JPanel orientationRow = new JPanel();
        orientationRow.add(portraitButton);
        orientationRow.add(landscapeButton);
        add(orientationRow);

        JPanel marginRow = new JPanel(new GridLayout(2, 4, 5, 5));
        marginRow.setBorder(BorderFactory.createTitledBorder("Margins (inches)"));
        String[] sides = {"Left", "Right", "Top", "Bottom"};
        for (int i = 0; i < 4; i++) {
            // Each margin starts at 1 inch and ranges from 0 to 10 in steps of 0.1.
            marginSpinners[i] = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 10.0, 0.1));
            marginRow.add(new JLabel(sides[i]));
            marginRow.add(marginSpinners[i]);
        }
        marginRow.setVisible(showMargins);
        add(marginRow);
        // Read once now so getSelectedPageFormat works before any spinner changes.
        margins = readMargins();
        ChangeListener marginListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                Double[] old = margins;
                margins = readMargins();
                // Arrays compare by identity, so the event fires on every spinner change even when
                // the values match.
                firePropertyChange("margins", old, margins);
            }
        };
        for (int i = 0; i < 4; i++) {
            marginSpinners[i].addChangeListener(marginListener);
        }
    }

    private Double[] readMargins() {
        Double[] values = new Double[4];
        for (int i = 0; i < 4; i++) {
            values[i] = ((Number) marginSpinners[i].getValue()).doubleValue();
        }
        return values;
    }

    /**
     * A JComboBox sends one item event for the paper deselected and one for the paper selected.
     */
    public void addSelectionChangeListener(ItemListener l) {
        paperBox.addItemListener(l);
    }

    /**
     * Both buttons get the listener; a click fires it even when that button was already selected.
     */
    public void addPaperOrientationChangeListener(ActionListener l) {
        portraitButton.addActionListener(l);
        landscapeButton.addActionListener(l);
    }

    public void addPaperMarginChangeListener(PropertyChangeListener l) {
        addPropertyChangeListener("margins", l);
    }

    public AtMediaSizeObject getSelectedPaper() {
        return (AtMediaSizeObject) paperBox.getSelectedItem();
    }

    /**
     * PageFormat.PORTRAIT or PageFormat.LANDSCAPE.
     */
    public int getPaperOrientation() {
        return landscapeButton.isSelected() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT;
    }

    /**
     * The chosen paper, orientation and margins; the margins are those of the page as it is seen,
     * in points in the page format.
     */
    public PageFormat getSelectedPageFormat() {
        // Sizes come in inches and are turned into points at 72 per inch.
        MediaSize size = getSelectedPaper().getMediaSize();
        double w = size.getX(MediaSize.INCH) * 72;
        double h = size.getY(MediaSize.INCH) * 72;
        double left = margins[0] * 72, right = margins[1] * 72, top = margins[2] * 72, bottom = margins[3] * 72;
        Paper paper = new Paper();
        paper.setSize(w, h);
        PageFormat pf = new PageFormat();
        pf.setOrientation(getPaperOrientation());
        // The paper keeps its portrait size and the margins are mapped onto it; for Letter in
        // landscape with left 0.5, right 1, top 0.25 and bottom 1 inch the area is 18,72 sized 522
        // by 684, which the page format reports as 36,18 sized 684 by 522.
        if (getPaperOrientation() == PageFormat.PORTRAIT) {
            paper.setImageableArea(left, top, w - left - right, h - top - bottom);
        } else {
            // the page's top is the paper's left side and its left the paper's bottom
            paper.setImageableArea(top, right, w - top - bottom, h - right - left);
        }
        pf.setPaper(paper);
        return pf;
    }

    /**
     * Re-reads the spinners into the cache without firing a property change.
     */
    public void refresh() {
        margins = readMargins();
        repaint();
    }
}
