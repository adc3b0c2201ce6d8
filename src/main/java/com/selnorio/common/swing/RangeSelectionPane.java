/*
 * Pairs an all-pages radio button with a range button whose two spinners are enabled only while
 * the range button is selected. Both spinners hold whole numbers from 1 upward, starting at 1.
 */
package com.selnorio.common.swing;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The pages to print: all, or from one page to another.
 */
public class RangeSelectionPane extends JPanel {
    protected JRadioButton allButton = new JRadioButton("All pages", true);
    protected JRadioButton rangeButton = new JRadioButton("Pages");
    protected JSpinner fromSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
    protected JSpinner toSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));

    public RangeSelectionPane(Component owner) {
        super(new FlowLayout(FlowLayout.LEADING, 5, 5));
        setBorder(BorderFactory.createTitledBorder("Page range"));
        ButtonGroup group = new ButtonGroup();
        group.add(allButton);
        group.add(rangeButton);
        add(allButton);
        add(rangeButton);
        add(fromSpinner);
        add(new JLabel("to"));
        add(toSpinner);
        // The button group deselects one button when the other is chosen, so this item listener
        // runs on either choice and refresh follows both.
        rangeButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                refresh();
            }
        });
        // Disables the spinners at the start, since All pages is selected first.
        refresh();
    }

    /**
     * The first and last page, both counted from 1; all pages are 1 to Integer.MAX_VALUE.
     */
    public int[] getRangeOfPages() {
        if (allButton.isSelected()) {
            return new int[] {1, Integer.MAX_VALUE};
        }
        // The spinner models were built with int values, so they hold Integer and these casts
        // hold.
        return new int[] {(Integer) fromSpinner.getValue(), (Integer) toSpinner.getValue()};
    }

    public void refresh() {
        fromSpinner.setEnabled(rangeButton.isSelected());
        toSpinner.setEnabled(rangeButton.isSelected());
    }
}
