package com.selnorio.common.swing;

/**
 * <p>Title: AtPdfParameterSelectionDialog.java</p>
 * <p>Description: Show the pdf output parameter setup dialog.</p>
 * <p>Project: common</p>
 */

public class AtPdfParameterSelectionDialog
    extends ParameterDialogBase
{
    /**
     * Always true; nothing in this dialog turns compression off.
     */
    public AtPdfParameterSelectionDialog()
    {
        super();
    }

    public boolean isUseCompression()
    {
        return true;
    }

    /**
     * Always returns 8; the dialog offers no control that changes it.
     */
    public int getCompressionAlgorithm()
    {
        return 8;
    }

}
