package com.selnorio.common.swing;

import java.awt.Dimension;
import java.awt.print.PageFormat;

import javax.swing.JDialog;

/**
 * <p>Title: ParameterDialogBase.java </p>
 * <p>Description: The parameter dialog base class for some file type.</p>
 * <p>Project: common</p>
 */

class ParameterDialogBase
    extends JDialog
{
    public ParameterDialogBase()
    {
        super();
        setSize(new Dimension(300,300));
    }

    /**
     * Always 100; no dialog control changes it.
     */
    public double getScale()
    {
        return 100;
    }

    /**
     * A new default PageFormat is built on every call, so changes to a returned one are not kept.
     */
    public PageFormat getPageFormat()
    {
        return new PageFormat();
    }

    public int getCopies()
    {
        return 1;
    }
}
