/*
 * Builds a print setup panel out of four panes, a paper selector, a page range selector, a page
 * preview and OK/Cancel buttons, and keeps the preview in step with the paper pane. The
 * constructor first creates and lays out the panes, then attaches listeners, because the listeners
 * reach into panes that must already exist. Changes to the selected paper, the orientation or the
 * margins are forwarded from the paper pane to the preview pane. The factory methods are protected
 * so subclasses can supply their own pane types.
 */
package com.selnorio.common.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JPanel;

/**
 * <p>Title: PrintSetupPanel.java</p>
 * <p>Description: User can select paper type, page range, page orientation
 * and margins from the class.</p>
 * <p>Project: common</p>
 */

public class PrintSetupPanel extends JPanel
{
    protected PaperSelectionPane paperPane;
    protected RangeSelectionPane rangePane;
    protected PageFormatPreviewPane previewPane;
    protected OkCancelButtonPane buttonPane;

    public PrintSetupPanel()
    {
        this(null);
    }

    public PrintSetupPanel(Component owner)
    {
        this(owner,null);
    }

    public PrintSetupPanel(Component owner,MediaSizeName defaultMSN)
    {
        super();
        layoutPanes(owner,defaultMSN);
        addListeners();
    }

    /**
     * The paper pane must be created before the preview pane, because createPreviewPane reads the
     * paper currently selected in it.
     */
    protected void layoutPanes(Component owner,MediaSizeName defaultMSN)
    {
        this.setLayout(new GridBagLayout());
        paperPane = createPaperPane(owner,defaultMSN);
        rangePane = createRangePane(owner);
        previewPane = createPreviewPane();
        buttonPane = createButtonPane();
        //layout it using gridbagLayout
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=0;gbc.gridy=0;gbc.gridwidth=1;gbc.gridheight=1;gbc.weightx=1.0;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.insets=new Insets(0,0,0,0);
        gbc.anchor=GridBagConstraints.NORTHWEST;
        this.add(paperPane,gbc);

        // The range pane sits under the paper pane in the left column.
        gbc.gridx=0;gbc.gridy=1;gbc.gridwidth=1;gbc.gridheight=1;gbc.weightx=1.0;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.insets=new Insets(0,0,0,0);
        gbc.anchor=GridBagConstraints.NORTHWEST;
        this.add(rangePane,gbc);

        // The preview occupies the right column over two rows; weightx 0 gives all extra width to
        // the left column.
        gbc.gridx=1;gbc.gridy=0;gbc.gridwidth=1;gbc.gridheight=2;gbc.weightx=0.0;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.insets=new Insets(0,0,0,0);
        gbc.anchor=GridBagConstraints.NORTHWEST;
        this.add(previewPane,gbc);

        // The button row spans both columns below everything, with 5 pixels of space above it.
        gbc.gridx=0;gbc.gridy=2;gbc.gridwidth=2;gbc.gridheight=1;gbc.weightx=1.0;gbc.weighty=0.0;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.insets=new Insets(5,0,0,0);
        gbc.anchor=GridBagConstraints.NORTHWEST;
        this.add(buttonPane,gbc);
    }

    protected PaperSelectionPane createPaperPane(Component owner,MediaSizeName defaultMSN)
    {
        return new PaperSelectionPane(owner,true,defaultMSN);
    }

    protected RangeSelectionPane createRangePane(Component owner)
    {
        return new RangeSelectionPane(owner);
    }

    /**
     * Starts the preview from whatever paper the paper pane shows initially.
     */
    protected PageFormatPreviewPane createPreviewPane()
    {
        AtMediaSizeObject msize = paperPane.getSelectedPaper();
        return new PageFormatPreviewPane(msize);
    }

    protected OkCancelButtonPane createButtonPane()
    {
        return new OkCancelButtonPane();
    }

    protected void addListeners()
    {
        //add paper item listener
        paperPane.addSelectionChangeListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                // Selection changes also fire a DESELECTED event for the previous item; only the
                // SELECTED one updates the preview.
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    AtMediaSizeObject selectedMSObj = paperPane.getSelectedPaper();
                    previewPane.setMediaSizeObject(selectedMSObj);
                }
            }
        });
        //add paper orientation listener
        paperPane.addPaperOrientationChangeListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                int pageOrientation = paperPane.getPaperOrientation();
                previewPane.setPageOrientation(pageOrientation);
            }
        });
        //add margin listener
        paperPane.addPaperMarginChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent e)
            {
                // The new value must be a Double array in the order left, right, top, bottom, with
                // no null element, since each entry is unboxed to a double.
                Double[] datas_new = (Double[])e.getNewValue();
                double left = datas_new[0];
                double right = datas_new[1];
                double top = datas_new[2];
                double bottom = datas_new[3];
                previewPane.setMargins(left,right,top,bottom);
            }
        });
        // Refreshes the preview once, after listeners are attached, so it reflects the initial
        // paper selection.
        previewPane.refresh();
    }

    /**
     * Refreshes every pane, each delegating to its own refresh.
     */
    public void refresh()
    {
        paperPane.refresh();
        rangePane.refresh();
        previewPane.refresh();
        buttonPane.refresh();
    }

    public PaperSelectionPane getPaperPane()
    {
        return paperPane;
    }

    public PageFormatPreviewPane getPreviewPane()
    {
        return previewPane;
    }

    public OkCancelButtonPane getButtonPane()
    {
        return buttonPane;
    }

    public RangeSelectionPane getRangePane()
    {
        return rangePane;
    }

}
