/*
 * Builds a right-aligned row of two buttons whose labels and mnemonics come from the common
 * resource bundle. Pressing OK sets the okPressed flag and then passes the same event to each
 * registered listener in the order added; OK itself closes nothing, so a listener has to. Cancel
 * clears the flag and disposes the enclosing window, so a caller that showed a modal dialog reads
 * isOkPressed afterwards to learn which button ended it.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * OK and Cancel buttons. OK is remembered and told to the action listeners; Cancel closes the
 * window that holds the pane.
 */
public class OkCancelButtonPane extends JPanel {
    protected JButton okButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
    protected JButton cancelButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Cancel"));
    private boolean okPressed;
    private final Vector listeners = new Vector();

    public OkCancelButtonPane() {
        super(new FlowLayout(FlowLayout.TRAILING, 5, 5));
        okButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Ok"));
        cancelButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Cancel"));
        add(okButton);
        add(cancelButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setOkPressed(true);
                // The size is checked on every pass, so a listener added during the loop is also
                // called.
                for (int i = 0; i < listeners.size(); i++) {
                    ((ActionListener) listeners.get(i)).actionPerformed(e);
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
    }

    /**
     * Listeners added here are told when OK is pressed, after it is remembered.
     */
    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void setOkPressed(boolean okPressed) {
        this.okPressed = okPressed;
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * Forgets OK and closes the window; disposing it ends a modal wait without setVisible.
     */
    public void cancel() {
        setOkPressed(false);
        Window window = SwingUtilities.getWindowAncestor(this);
        // With no window ancestor, as before the pane is added to one, cancel only clears the
        // flag.
        if (window != null) {
            window.dispose();
        }
    }

    public void refresh() {
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }
}
