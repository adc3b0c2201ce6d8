/*
 * Wraps a PrintSetupPanel in a dialog and reports whether the user accepted it. showAndGetResult
 * clears the button pane's OK flag, shows the dialog through the superclass, then reads the flag
 * back once a modal dialog has been hidden by the OK listener or closed. The public setVisible
 * override does nothing, so the dialog appears only through showDialog or showAndGetResult. The
 * chosen paper, page format and page range are read afterwards from the setup panel's panes.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.utils.AtCommonUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * <p>Title: PaperSelectionDialog.java</p>
 * <p>Description: People can select paper size, page orientation, margins
 * and page range from the class.</p>
 * <p>Project: common</p>
 */

public class PaperSelectionDialog
    extends JDialog
{
    protected PrintSetupPanel setupPanel;

    public PaperSelectionDialog(Dialog owner,String title,boolean modal)
    {
        this(owner,title,modal,null);
    }

    /**
     * defaultMSN may be null, as the three-argument constructors pass; it is handed on unchanged
     * to the setup panel.
     */
    public PaperSelectionDialog(Dialog owner,String title,boolean modal,MediaSizeName defaultMSN)
    {
        super(owner,title,modal);
        initContent(owner,defaultMSN);
    }

    public PaperSelectionDialog(Frame owner,String title,boolean modal)
    {
        this(owner,title,modal,null);
    }

    public PaperSelectionDialog(Frame owner,String title,boolean modal,MediaSizeName defaultMSN)
    {
        super(owner,title,modal);
        initContent(owner,defaultMSN);
    }

    /**
     * Runs from the constructors, so an overriding createSetupPanel in a subclass executes before
     * that subclass's own field initializers.
     */
    public void initContent(Component owner,MediaSizeName defaultMSN)
    {
        setupPanel = createSetupPanel(owner,defaultMSN); //subclasses may supply their own panel

        AtInsetsPanel cp = new AtInsetsPanel(new GridBagLayout());
        cp.setInsets(new Insets(5,5,5,5));
        cp.add(setupPanel,
               new GridBagConstraints(0,0,1,1,1.0,0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(0,0,0,0),0,0));
        Container ct = this.getContentPane();
        // Clears whatever the content pane already holds so only the new setup panel is shown.
        ct.removeAll();
        ct.setLayout(new GridBagLayout());
        ct.add(cp,
               new GridBagConstraints(0,0,1,1,1.0,0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(0,0,0,0),0,0));

        // Sizes the dialog to its preferred size; the listeners are attached only after setupPanel
        // exists, since both reach into its button pane.
        pack();
        addOkListener();
        addWindowCloseListener();
    }

    protected PrintSetupPanel createSetupPanel(Component owner,MediaSizeName defaultMSN)
    {
        return new PrintSetupPanel(owner,defaultMSN);
    }

    protected void addWindowCloseListener()
    {
        // Closing from the title bar is routed to the button pane's cancel.
        this.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e)
            {
                setupPanel.getButtonPane().cancel();
            }
        });
    }

    protected void addOkListener()
    {
        ActionListener okListener = new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // Hides the dialog, which lets the blocked setVisible call in showAndGetResult
                // return.
                hideDialog();
            }
        };
        setupPanel.getButtonPane().addActionListener(okListener);
    }

    /**
     * Uses hide() rather than setVisible(false) because this class overrides setVisible to do
     * nothing.
     */
    private void hideDialog()
    {
        hide();
    }

    public void refreshPanels()
    {
        setupPanel.refresh();
    }

    public PrintSetupPanel getSetupPanel()
    {
        return setupPanel;
    }

    public boolean showDialog()
    {
        return this.showAndGetResult(true);
    }

    /**
     * The flag is reset first so an OK from an earlier showing does not count; the result is true
     * only if OK was pressed during this showing.
     */
    public boolean showAndGetResult(boolean visible)
    {
        OkCancelButtonPane buttonPane = setupPanel.getButtonPane();
        buttonPane.setOkPressed(false);
        // Calls the superclass directly because this class's own setVisible is a no-op; for a
        // modal dialog this blocks until the dialog is hidden.
        super.setVisible(visible); //dialog will be hidden when user preses ok button.
        return buttonPane.isOkPressed();
    }

    /**
     * Ignoring external show and hide requests keeps showAndGetResult as the only way to display
     * the dialog.
     */
    public void setVisible(boolean b)
    {
        //ignore this method, do nothing.
    }

    public AtMediaSizeObject getSelectedPaper2()
    {
        return setupPanel.getPaperPane().getSelectedPaper();
    }

    public PageFormat getSelectedPageFormat2()
    {
        return setupPanel.getPaperPane().getSelectedPageFormat();
    }

    public int[] getPageRange()
    {
        return setupPanel.getRangePane().getRangeOfPages();
    }

    /**
     * Shows a modal instance, prints the result and selections to standard output, then ends the
     * JVM.
     */
    public static void runDemo(String[] args)
    {
        JFrame win = new JFrame();
        win.setIconImage(AtImageList.IMAGE_LIST.SELNORIO_ICON_SMALL.getImage());
        PaperSelectionDialog psd = new PaperSelectionDialog(win,"Paper Selection",true);
        boolean b = psd.showAndGetResult(true);
        System.out.println("accepted="+b);
        System.out.println("selected paper: "+psd.getSelectedPaper2());
        System.out.println("selected page format: "+AtCommonUtil.getDebugString(psd.getSelectedPageFormat2()));
        System.exit(0);
    }
}
