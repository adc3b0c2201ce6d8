/*
 * Prints, previews or packages a JTable as a Book of TablePage objects by cutting it into bands of
 * rows and bands of columns that fit the page's imageable area. Each entry point stores the table
 * as the print object and hands control to the inner PageEngine. The engine measures every column
 * from its header and each cell, plus padding, and may derive a zoom that fits the total width to
 * the page. It then computes the inclusive end column of each column band and the row range of
 * each row band, and builds one page for each pair of row band and column band. The flags and
 * alignments held here, and the zoom kept by the base printer, are read during that layout, so
 * they must be set before print, preview or getPageable is called.
 */
package com.selnorio.jreport;

import com.selnorio.common.internal.PageHeaderFooterListener;
import com.selnorio.common.internal.RowBreakInfo;
import com.selnorio.common.page.TablePage;
import com.selnorio.common.report.AtBorderRenderer;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PrintableCell;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtPrintDialog;
import com.selnorio.common.utils.AtCommonUtil;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.jreport.base.BasePrinter;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JavaTablePrinter extends BasePrinter
{

	/**
	 * Alignment codes stored per column and handed unchanged to each TablePage; the shown code
	 * only stores and forwards them.
	 */
	public static final Integer LEADING = new Integer(10);
	public static final Integer CENTER = new Integer(11);
	public static final Integer TRAILING = new Integer(12);
	/**
	 * Maps a column index, boxed as Integer, to an alignment code; filled by setColumnAlignment
	 * and copied onto the pages by applyColumnAlignments.
	 */
	private final Hashtable columnAlignments = new Hashtable();
	private boolean headerBold =true;
	private boolean drawCellBorder=true;
	private boolean repeatHeader =true;
	/**
	 * When true, layoutPages measures columns at 100 percent and, if their total passes the
	 * imageable width, lowers the zoom so the columns fit.
	 */
	private boolean fitToPageWidth =false;
	/**
	 * Read only inside the fit-to-width path when the table is narrower than the page; then the
	 * zoom is raised to stretch it. While set, adjustFont also leaves fonts unscaled, and
	 * layoutPages resets it to false whenever it has to shrink a table.
	 */
	private boolean fitSmallerTableToPageWidth =false;
	private AtBorderRenderer cellBorderRenderer;
	private static int emptyCellWidth = 12; //needed because column with zero-width is not calculated in the get column text-width otherwise.
	/**
	 * Added to every measured column; also taken off the page width when a fit zoom is derived and
	 * added to the page width when column breaks are tested.
	 */
	private static  int columnPadding = 6;
	private final ArrayList rowCache = new ArrayList();
	/**
	 * All print, preview and layout work goes through this engine, which close sets to null, so an
	 * instance cannot lay out pages again after close.
	 */
	private PrintEngine engine = new PrintEngine();
	private boolean useCellRenderer =false;

	public void close()
	{
		super.close();
		this.columnAlignments.clear();
		this.cellBorderRenderer = null;
		this.rowCache.clear();
		this.engine = null;
	}

	/**
	 * Shows the fit-to-page option in the dialog and starts it at the current fitToPageWidth
	 * value.
	 */
	protected AtPrintDialog createPrinterDialog(MediaSizeName selectedMedia, PageFormat defaultPageFormat) {
		AtPrintDialog printDialog = super.createPrinterDialog(selectedMedia, defaultPageFormat);
		boolean isFitToPage = this.isFitToPageWidth();
		printDialog.getPageHandlingPane().setFitToPage(isFitToPage);
		printDialog.getPageHandlingPane().setFitToPageVisible(true);
		return printDialog;
	}

	public boolean isUseCellRenderer() {
		return useCellRenderer;
	}

	public void setUseCellRenderer(boolean useCellRenderer) {
		this.useCellRenderer = useCellRenderer;
	}

	public void setColumnAlignment(int columnIndex , Integer alignment)
	{
		this.columnAlignments.put( new Integer(columnIndex) , alignment);
	}

	/**
	 * Hashtable.get returns null for a column that was never given an alignment, and
	 * applyColumnAlignments then skips that column.
	 */
	public Integer getColumnAlignment(int columnIndex)
	{
		try
		{
		  return (Integer)this.columnAlignments.get(new Integer(columnIndex));
		}
		catch(Throwable t)
		{
			//no alignment set
		}
		return JavaTablePrinter.LEADING; //default
	}

	/**
	 * True once any column has an alignment; only close and finalize empty the map again.
	 */
	public boolean isColumnAlignmentSet()
	{
		if ( this.columnAlignments== null ||this.columnAlignments.size() == 0)
			return false;
		return true;
	}

	public JTable getTable()
	{
		return (JTable)this.getPrintObject();
	}

	/**
	 * Only stores the table; unlike the print methods it leaves the table's name and font alone.
	 */
	public void setTable(JTable table)
	{
		this.objectToPrint = table;
	}

	protected void finalize() throws Throwable
	{
	  this.objectToPrint = null;
	  this.columnAlignments.clear();
	  this.cellBorderRenderer = null;
	  this.rowCache.clear();
	}

	/**
	 * Passed to every TablePage by createPageList; null unless set here.
	 */
	public void setCellBorderRenderer(AtBorderRenderer renderer) {
		this.cellBorderRenderer = renderer;
	}

	public AtBorderRenderer getCellBorderRenderer() {
		return cellBorderRenderer;
	}

	public void setFitToPageWidth(boolean fitToPageWidth) {
		this.fitToPageWidth = fitToPageWidth;
	}

	public boolean isFitToPageWidth() {
		return this.fitToPageWidth;
	}

	public void setFitSmallerTableToPageWidth(boolean fitBigOrSmallTableToPageWidth) {
		this.fitSmallerTableToPageWidth = fitBigOrSmallTableToPageWidth;
	}
	public boolean isFitSmallerTableToPageWidth() {
		return this.fitSmallerTableToPageWidth;
	}
	/**
	 * Used both when measuring, where the header font is made bold in calculateColumnWidth, and as
	 * the flag passed to each TablePage.
	 */
	public boolean isHeaderBold() {
		return headerBold;
	}

	public void setHeaderBold(boolean printHeaderInBold) {
		this.headerBold = printHeaderInBold;
	}

	public boolean isDrawCellBorder() {
		return drawCellBorder;
	}

	public void setDrawCellBorder(boolean drawCellBorder) {
		this.drawCellBorder = drawCellBorder;
	}

	/**
	 * Read by computeRowBreaks, which reserves header height on each later row band when true, and
	 * by isPrintHeader.
	 */
	public boolean isRepeatHeader() {
		return repeatHeader;
	}
	/**
	 * The default value to repeat headers is true. You can set it to false otherwise
	 * @param printHeader
	 */
	public void setRepeatHeader(boolean printHeader) {
		this.repeatHeader = printHeader;
	}

	/**
	 * This method wraps the other print() method and uses default parameters such as showing a
	 * PrinterSetupDialog and using page number location 0
	 * @param table
	 */
	public void print(JTable table)
	{
		// Through the overload chain this means page-number location 0, a shown setup dialog, an
		// empty attribute set, attribute display on, no preset page format and no owner.
		this.print(table , 0);
	}

	/**
	 * This method prints the table showing the printer setup dialog
	 * @param table
	 * @param pageNumberLocation
	 */
	public void print(JTable table , int pageNumberLocation)
	{
		this.print(table, pageNumberLocation, true);
	}

	/**
	 * This method prints the table with a new empty attribute set
	 * @param table
	 * @param pageNumberLocation
	 * @param showSetup
	 */
	public void print(JTable table, int pageNumberLocation ,  boolean showSetup)
	{
		this.print(table, pageNumberLocation,  showSetup,  new HashPrintRequestAttributeSet()) ;
	}


	public void print(JTable table , int pageNumberLocation , boolean showSetup , javax.print.attribute.PrintRequestAttributeSet attributes )
	{
		this.print(table, pageNumberLocation, showSetup, true,  null, attributes, null);
	}


	public void print(JTable table , int pageNumberLocation , boolean showSetup , boolean showAttributeSet , PageFormat pageFormat , javax.print.attribute.PrintRequestAttributeSet attributes )
	{
		this.print(table, pageNumberLocation, showSetup, showAttributeSet,  pageFormat, attributes, null);
	}


	/**
	 * This is main method for printing the JTable. The methods  above are essentially the
	 * wrapper of this method
	 * @param component
	 * @param pageNumberLocation
	 * @param showSetup
	 * @param showAttributeSet
	 * @param pageFormat
	 * @param attributes
	 * @param owner
	 */
	public void print(
			    JTable component , int pageNumberLocation ,
			                boolean showSetup , boolean showAttributeSet,
			                PageFormat pageFormat , javax.print.attribute.PrintRequestAttributeSet attributes , Component owner)
	{

		//Disconnect the font renderer of the JTable so that
		//PrintableCell custimized renderer can be used instead.
		super.objectToPrint = component;
		// The table font and name are saved here and restored after printing.
		Font fontOldValue = null;
		String nameOldValue = null;
		// The font and name are read before the engine runs; a null table still reaches
		// printTable, which rejects it with the COMPONENT_TO_PRINT_IS_NULL message before the
		// restore below is reached.
		if (component != null)
		{
			fontOldValue = component.getFont();
			nameOldValue = component.getName();
			// The marker name PrintableCell is what calculateColumnWidth and measureCellWidth test
			// to switch their width measurement to AtPrintUtil.defaultPrintableCell.
			if ( this.isUseCellRenderer() == true )
			  component.setName( "PrintableCell");
		}

		/* Main printing task */
		this.engine.pageEngine.printTable(component , pageNumberLocation , showSetup , showAttributeSet , pageFormat , attributes , owner);

		//Set old components back
		component.setFont(fontOldValue);
		// The font is always put back, the name only when the marker was applied, so the table
		// keeps its screen settings once printing returns.
		if ( this.isUseCellRenderer() == true)
		{
			component.setName(nameOldValue);
		}
	}

	/**
	 * Same chain as print, but pages are built for display only and shown in a preview window; the
	 * defaults are location 0, setup shown, no page format and an empty attribute set.
	 */
	public void preview( JTable table , Component owner )
	{
		this.preview(table , 0 , owner );
	}

	public void preview( JTable table , int pageNumberLocation , Component owner )
	{
		this.preview(table , pageNumberLocation , true , owner );
	}


	public void preview( JTable table , int pageNumberLocation , boolean showSetup , Component owner )
	{
		this.preview(table , pageNumberLocation , showSetup , null , owner);
	}
	/**
	 * @param table
	 * @param pageNumberLocation
	 * @param showSetup
	 * @param pageFormat
	 * @param owner
	 */
	public void preview(
			JTable table , int pageNumberLocation ,
			boolean showSetup , PageFormat pageFormat ,
			Component owner )
	{
		this.preview(table , pageNumberLocation , showSetup , pageFormat ,  new HashPrintRequestAttributeSet() , owner);
	}

	public void preview(
			        JTable component , int pageNumberLocation ,
			                boolean showSetup , PageFormat pageFormat ,
			                javax.print.attribute.PrintRequestAttributeSet attributes ,
			                Component owner )
	{
		// The table is stored and marked before previewTable runs, because page layout reads both
		// the print object and its name.
		super.objectToPrint = component;

		component.getName();
		if ( this.isUseCellRenderer() == true )
		  component.setName( "PrintableCell");
		/***** Main preview logic ********/
		this.engine.pageEngine.previewTable(component , pageNumberLocation , showSetup , pageFormat ,  attributes , owner);
		if ( this.isUseCellRenderer() == true)
		{
		}
	}

	/**
	 * Defaults to page-number location 4 and no setup dialog, unlike print, which uses location 0
	 * and shows the dialog.
	 */
	public Pageable getPageable(Object table )
	{
		return this.getPageable( table , 4 );
	}

	public Pageable getPageable(Object table , int pageNumberLocation )
	{
		return this.getPageable( table , pageNumberLocation , false);
	}

	public Pageable getPageable(Object table , int pageNumberLocation , boolean showPrinterSetupDialog)
	{
        super.objectToPrint = table;
		// The argument is cast to JTable, so any other object fails here with a
		// ClassCastException.
		JTable component = (JTable)table;

	    //Disconnect the font renderer of the JTable so that
		//PrintableCell custimized renderer can be used instead.
		Font fontOldValue = null;
		if (component != null)
		{
			fontOldValue = component.getFont();
			component.getName();
			if ( this.isUseCellRenderer() == true )
			  component.setName( "PrintableCell");
		}

	    this.setPageNumberLocation(pageNumberLocation);
	    // A false result from showPrintSetup returns null without building a book.
	    if (this.showPrintSetup( showPrinterSetupDialog ) == false)
	        return null;
		// A fresh Book must exist before createPages(1), because mode 1 appends each page to
		// getBook().
		this.setBook( new Book());

		Vector pages = this.createPages(1);
		this.setPreviewPages(pages);
		//Set old components back
		component.setFont(fontOldValue);
		if ( this.isUseCellRenderer() == true)
		{
		}

		// The same pages are also kept as preview pages, and the returned book holds them in
		// order.
		return this.getBook();
	}

	/**
	 * Number of column bands from the last layout; -1 before any layout has run.
	 */
	int getVerticalSplitCount()
	{
		return this.verticalSplitCount;
	}
		private int verticalSplitCount =-1;

		/**
		 * Any mode other than 1, such as the 2 used by previewTable, only returns the page list
		 * and leaves the Book untouched.
		 */
		protected Vector createPages( int printMode )
		{
			//printMode 1 also appends the pages to the book
			return this.engine.pageEngine.layoutPages(printMode);
		}

		/**
		 * Called at the start of every print and preview so pages from an earlier run are not
		 * mixed with the new ones.
		 */
		void clearCache()
		{
			Vector pageList = this.getPreviewPages();
			if ( pageList != null)
			{
			 pageList.clear();
			}
			this.rowCache.clear();
		}

		/**
		 * These package-level methods each forward to the PageEngine step of the same purpose.
		 */
		double calculateInternalMaxColumnWidth( int columnNumber )
		{
			return this.engine.pageEngine.calculateColumnWidth(columnNumber);
		}

		java.util.Vector calculateVerticalPages( double[] maxColumnWidths )
		{
			return this.engine.pageEngine.computeColumnBreaks(maxColumnWidths );
		}

		java.util.ArrayList createRowsInPageInfo()
		{
			return this.engine.pageEngine.computeRowBreaks();
		}

		java.util.Vector createBook(java.util.Vector verticalSplitPageInfo ,
				java.util.ArrayList rows  , int printMode , double[] maxColumnWidth )
		{
			return this.engine.pageEngine.createPageList(verticalSplitPageInfo, rows, printMode, maxColumnWidth);
		}

	/**
	 * Holds the PageEngine; both are inner classes, so they read and change the outer printer's
	 * state (print object, page format, zoom, book and flags) directly.
	 */
	private class PrintEngine implements Serializable
	{
		PageEngine pageEngine = new PageEngine();

		class PageEngine implements Serializable
		{
			/**
			 * Order matters here: the page format is settled, the cache cleared and the setup
			 * shown before layout; the book is created empty before createPages(1) fills it, and
			 * only then are copies built and the job run.
			 */
			void printTable(JTable table, int pageNumberLocation, boolean showSetup, boolean showAttributeSet, PageFormat pageFormat, PrintRequestAttributeSet attributes, Component owner) {
				setOwner(owner);
				if(pageFormat != null)setPageFormat( pageFormat );
				//Make sure PageFormat is set
				if ( getPageFormat() == null)
					setPageFormat(new PageFormat()); // Default portrait
				clearCache();
				// The check comes after clearCache, so pages from an earlier run are already gone
				// when a null table fails.
				if (table == null)throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_TO_PRINT_IS_NULL"));
				setPageNumberLocation( pageNumberLocation );
				// A false result ends the call with nothing printed.
				if(showPrintSetup (attributes , pageFormat ,  showSetup , showAttributeSet) ==  false)
				{	return;}
				setBook( new Book());
				Vector pages = createPages( 1 );
				setPreviewPages( pages );
				// Replaces the book with the one AtPrintUtil builds from the collate flag and copy
				// count; the printer job is then given that book as its Pageable.
				Book book = AtPrintUtil.createCollatedCopiesForPrint(getBook(), isCollate(), getCopies());
				setBook(book);
				 //Execute the printing
				try {
					AtDebug.debug("Printing...pages in book: " + getBook().getNumberOfPages());
					getPrinterJob().setPageable( getBook() );
					//Do the printing without dialog
					PrinterJob pj =   getPrinterJob();
					AtDebug.debug("B4 printing copies=" + pj.getCopies());
				    AtDebug.debug("B4 printing job name=" + pj.getJobName());
				    if (pj != null)
				    {
				    	String printerName = pj.getPrintService().getName();
				     	AtDebug.debug("Printed to: " + printerName);
				    }
				    pj.print();
				} catch (Throwable ex) {
				  	// Every failure is logged first; unchecked exceptions propagate as they are
				  	// and checked ones are wrapped in RuntimeException, so callers never see a
				  	// checked exception.
				  	AtDebug.debug(ex);
				  	if (ex instanceof RuntimeException)
				  		throw (RuntimeException) ex;
				  	throw new RuntimeException(ex);
				}
			}

			/**
			 * Builds the page list in steps: choose the zoom, get column widths at that zoom,
			 * split the columns into bands, split the rows into bands, create one TablePage per
			 * band pair, then attach header and footer notification and alignments.
			 */
			Vector layoutPages(int printMode) {
				JTable table = (JTable)getPrintObject();
				double[] maxColumnWidth = null;
				// The imageable width is truncated to whole units first, so 451.8 becomes 451.0.
				double imageableWidth = (int)getPageFormat().getImageableWidth();
				if(isFitToPageWidth() == true)
				{
					double totalColWidth = 0;
					// Measured at full size: a zoom left by an earlier run would be applied twice below.
					setZoomPercent(100);
					maxColumnWidth = getColumnWidths(table);
					int colCount = 0;
					for(colCount=0 ; ((maxColumnWidth != null) && (colCount<maxColumnWidth.length) ) ; ++colCount )
					{
						totalColWidth += maxColumnWidth[colCount];
					}//end for()
					// Shrink case: a 500-wide page and an 806 total give (500 - 6) / 806, about
					// 0.613, set as a zoom of 61.3 percent.
					if (imageableWidth < totalColWidth )
					{
					  double calculatedZoom =  (double)(imageableWidth  - columnPadding) / totalColWidth;
					  setZoomPercent(calculatedZoom *100);
					  setFitSmallerTableToPageWidth(false); //because we are taking into account zoom
					  AtDebug.debug("Applying... fitToPageWidth() because the total col width is more than the page width.");
					  AtDebug.debug("total width=" + totalColWidth + ", imageabeWidth=" + imageableWidth + ", zoomFactor=" + calculatedZoom +", getZoom()=" + getZoom());
                    }
					else
					{
						AtDebug.debug("Not applying... fitToPageWidth() because the total col width is less than the page width.");
						// Stretch case, only when requested: a 300 total on a 500-wide page gives
						// (500 - 6) / 300, about 1.647, a zoom of about 164.7 percent.
						if ( isFitSmallerTableToPageWidth() == true)
						{
						  double calculatedZoom =  (double)(imageableWidth  - columnPadding) / totalColWidth;
						  setZoomPercent(calculatedZoom *100);
						  AtDebug.debug("There was extra space in the page becuse the column total widths are less than \n"
								  + "the page imageable width. Moreover user choose to isFitsmallerTableToPagewidth() to true.");
						}
					}
				}

				//ALWAYS FOLLOW up the setzoom() with recalculation of the maxColumnWidths[]
				double[] calculatedMaxColumnWidth = new double[table.getColumnCount()];
				// In fit mode the widths measured at 100 percent are scaled by the chosen zoom
				// instead of being measured again; otherwise they are measured now, and the
				// measuring methods apply the current zoom through getZoom and adjustFont.
				if ( isFitToPageWidth())
				{
					 for(int col = 0 ; col < table.getColumnCount() ; ++col )
				     {
					  calculatedMaxColumnWidth[col] = (float)(maxColumnWidth[col] * getZoom());
				     }
				}
				else
				{
				  calculatedMaxColumnWidth = getColumnWidths(table);
				}

				//#-#-#-# One BIG PROBLEM: After ZOOM is applied..recalculate maxcolwidths again
				//and see if the total col width is greater than the page width
				AtDebug.debug("Zoomed Max Column Widths...");
				// An int total used only for the debug warning below; the compound assignment
				// truncates the running sum at every step.
				int zoomedTotalWIdth = 0;
				for(int colunm=0 ; colunm <calculatedMaxColumnWidth.length ; ++colunm)
				{
					AtDebug.debug( "Col# :" + colunm  + ", width=" + calculatedMaxColumnWidth[colunm]);
				   zoomedTotalWIdth += calculatedMaxColumnWidth[colunm];
				}
				AtDebug.debug("zoomedColWidthTotal=" + zoomedTotalWIdth);
			    if (imageableWidth < zoomedTotalWIdth	)
			    {
			   	 AtDebug.debug("PROBLEM: After ZOOM is applied and maxColWidths[] recalculated..the widths total: " + zoomedTotalWIdth + " are more than imageable width of: " + imageableWidth);
			    }
				//RECALCULATION ENDS HERE AND ALWAYS USE, calculatedMaxColumnWidth variable from here on

				// VERTICAL SPLIT TABLE (ON COLUMN BASIS)
				Vector verticalSplitPageInfo = engine.pageEngine.computeColumnBreaks(calculatedMaxColumnWidth );
				// Recorded for getVerticalSplitCount.
				verticalSplitCount = verticalSplitPageInfo.size();
				// Horizontal SPLIT ROWS
				ArrayList rowPageSplitInfo = engine.pageEngine.computeRowBreaks();
				//Print vertical split info (obtain page-wise info)
				Vector pageVector = engine.pageEngine.createPageList(verticalSplitPageInfo, rowPageSplitInfo, printMode, calculatedMaxColumnWidth);
				// Header and footer notification and column alignments are applied only once the
				// whole page list exists.
				AtPrintUtil.notifyForHeaderAndFooter(pageVector);
				applyColumnAlignments(table, pageVector);
				// Return pages here...
				return pageVector;
			}

			/**
			 * One entry per column in the column model, each from calculateColumnWidth, so the
			 * array length matches getColumnCount().
			 */
			double[] getColumnWidths(JTable table)
			{
			 double[] maxColumnWidth;
			 JTable component = (JTable)table;
			 maxColumnWidth = new double[component.getColumnCount()];
			 int cols = maxColumnWidth.length;
			for ( int columnNumber = 0 ; columnNumber < cols ; columnNumber++ )
			{
				maxColumnWidth[columnNumber] = this.calculateColumnWidth(columnNumber);
			}
			return maxColumnWidth;
			}

			/**
			 * For each column with a stored alignment the code is set on every page, including
			 * pages whose column band does not contain that column.
			 */
			void applyColumnAlignments(JTable table , Vector pageVector)
			{
				 TableColumnModel columnModel = table.getColumnModel();
				 for(int colCount = 0 ; colCount < columnModel.getColumnCount() ; ++colCount)
				 {
					Integer alignmentForColumn = getColumnAlignment(colCount);
					if (alignmentForColumn != null)
					{
					 for ( int pageIndex =0; ( pageVector != null && ( pageIndex<pageVector.size())); ++pageIndex )
					 {
						TablePage page =(TablePage)pageVector.get(pageIndex);
						page.setColumnAlignment(colCount,alignmentForColumn);
					 }//end for(pageIndex)
				    }//end if(alignmentForColumn != null)
				 } //end for(colCount)
			}

			/**
			 * Same preparation as printTable plus a check that the component is a JTable; pages
			 * are built in mode 2, so the Book is not filled, and are shown in a window sized by
			 * getPreviewPaneSize() and centered on the screen.
			 */
			void previewTable(JComponent component , int pageNumberLocation ,
		            boolean showSetup , PageFormat pageFormat ,
		            javax.print.attribute.PrintRequestAttributeSet attributes , Component owner )
		    {
				setOwner(owner);
				if(pageFormat != null)setPageFormat( pageFormat );
				//Make sure PageFormat is set
				if ( getPageFormat() == null)
					setPageFormat(new PageFormat()); // Default portrait
				clearCache();
				if (component == null)throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_TO_PRINT_IS_NULL"));
	            if ( component instanceof JTable == false )  throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_IS_NOT_JTABLE"));
	            AtDebug.debug("preview()");
	            setPageNumberLocation( pageNumberLocation );
				// A false result from showPrintSetup ends the preview before any page is built.
				if(showPrintSetup (attributes , pageFormat ,  false , showSetup  , false ) ==  false)return;
				Vector pages =createPages( 2 );
				setPreviewPages( pages );
				AtDebug.debug("AFTER createPages()..previewPages.size=" + pages.size());
				//Create a preview frame (screen size)
				createPreviewWindow(owner);
				previewWindow.setSize(getPreviewPaneSize());
				AtComponentUtil.centerOnScreen( previewWindow );
				previewWindow.setVisible(true);
		   }

			   /**
			    * Walks the rows once, starting the running height at the header height, and closes
			    * a band as soon as the next row would pass the imageable height. With a page
			    * height of 700, a header of 20 and rows of 30, row 22 would reach 680 + 30 = 710,
			    * so the first band is rows 0 to 21 and the next starts at 30 + 20 = 50 when
			    * headers repeat, or 30 when they do not.
			    */
			   ArrayList computeRowBreaks()
			   {
				 ArrayList rows;
				 	int fromRowIndex=0;
			        double maxRowHeight;
			        double cumulativeRowHeight=0.0;
					double pageHeight;
					double maxHeaderHeight=0.0;
				  	JTable component = (JTable)getPrintObject();
				  	rows = new ArrayList();
				    // Row index -1 with the header flag asks for the height of the header row at
				    // the current zoom.
				    maxHeaderHeight = AtPrintUtil.calculateMaxRowHeight(component, null, getZoom(), -1, true);
				    cumulativeRowHeight = maxHeaderHeight;
					int rowCount = component.getRowCount();
					// Truncated to whole units, like the width in layoutPages.
					pageHeight  = (int)getPageFormat().getImageableHeight();
					/**
					 * THIS LOGIC has a minor problem. Suppose the sum of data row heights is exactly equal to
					 * the page height. Suppose further there is additional data row to print on a new page.
					 * Now since sum of data rows is exactly equal to page height, the header is resumed
					 * in the second page.
					 */

					//Now split the table in rows per page alone .. zoom already applied
					for(int rowDataIndex=0 ; rowDataIndex < rowCount ; ++rowDataIndex )
					{
				    	 maxRowHeight = AtPrintUtil.calculateMaxRowHeight(component,null, getZoom(), rowDataIndex, false);
				    	 if ( ( cumulativeRowHeight + maxRowHeight ) > pageHeight)
						 {
							RowBreakInfo break1 = new RowBreakInfo(fromRowIndex , rowDataIndex - 1);
							rows.add(break1);
							fromRowIndex = rowDataIndex;
							if ( isRepeatHeader() == true)
							{
				              cumulativeRowHeight = maxRowHeight + maxHeaderHeight;
							}
							else
							{
								cumulativeRowHeight = maxRowHeight;
							}
						 }
				    	 else if (cumulativeRowHeight + maxRowHeight == pageHeight)
				    	 {
				    	  // Exact fit: the row stays on this page, and the next band starts at the
				    	  // following row with only the header height counted.
				    	  RowBreakInfo break1 = new RowBreakInfo(fromRowIndex , rowDataIndex);
						  rows.add(break1);
						  fromRowIndex = rowDataIndex + 1;
						  if ( isRepeatHeader() == true)
							{
				    		  cumulativeRowHeight = 0 + maxHeaderHeight;
							}
						  else
							{
								cumulativeRowHeight = 0 ;
							}
				    	  }
				    	 else
				    	 {
				            cumulativeRowHeight = cumulativeRowHeight + maxRowHeight;
				    	 }
					} //end for()
					//Add the remaining rows that did not fill a whole page, a row taller than the page too
					if ( ( cumulativeRowHeight >0.0 )
							&& ( fromRowIndex <= (rowCount-1))
							  )
					{
						 // A table with no rows gets no band here, since fromRowIndex 0 is not at
						 // most -1; createPageList handles that case on its own.
						 RowBreakInfo break1 = new RowBreakInfo(fromRowIndex ,  rowCount-1);
					      rows.add(break1);
					}
					return rows;
				}

				/**
				 * Pages are made row band first, then column band, numbered from 1: two row bands
				 * A and B and column bands ending at 1 and 3 give page 1 rows A columns 0 to 1,
				 * page 2 rows A columns 2 to 3, page 3 rows B columns 0 to 1 and page 4 rows B
				 * columns 2 to 3.
				 */
				java.util.Vector createPageList( java.util.Vector verticalSplitPageInfo ,
						java.util.ArrayList rows  , int printMode , double[] maxColumnWidth ) {
			        Vector<TablePage> pageVector = new Vector<TablePage>();
			        TablePage tablePage;
					int pageNumber=0;
					boolean printHeader = false;
					int startCol = 0;
					int fromRowIndex;
					int toRowIndex;
					JTable component = (JTable)getPrintObject();
					int rowCount = component.getRowCount();
					pageNumber=1;
					// With rows, every pair of row band and column band becomes a page; with none,
					// one header-only page per column band is built with the row range -1 to -1.
					if(rowCount > 0 )
					{
					 // Transform page fitted info to actual pages
					 for(int row=0 ; row < rows.size() ; ++row)
					 {
					  RowBreakInfo breakInfo = (RowBreakInfo)rows.get(row);
					  // Column bands restart at 0 for each row band; each band runs from startCol
					  // to its stored inclusive end.
					  startCol = 0;
					  for(int verticalPageSplitIndex=0 ; verticalPageSplitIndex < verticalSplitPageInfo.size() ; ++verticalPageSplitIndex )
					  {
						fromRowIndex = breakInfo.fromRowIndex;
						toRowIndex = breakInfo.toRowIndex;
						int endCol = ((Integer)verticalSplitPageInfo.elementAt(verticalPageSplitIndex)).intValue();

						// isPrintHeader receives the row-band index, not a data-row index, so the
						// first band always gets a header.
						printHeader= isPrintHeader(row);
						 tablePage = createTablePage(
								startCol, endCol ,
								fromRowIndex , toRowIndex, printHeader,
								maxColumnWidth, component, pageNumber,
								getPageNumberLocation(), getPageFormat(),
								isHeaderBold() , isDrawCellBorder() , getHeaderFooterListener() ,getZoom(),isAntialiased() ,
								cellBorderRenderer);
						 	tablePage.setFitSmallerTableToPageWidth( isFitSmallerTableToPageWidth());
							++pageNumber;
							pageVector.addElement(tablePage);
							// Mode 1 also appends the page to the book with the current page
							// format, which print and getPageable depend on.
							if ( printMode == 1)
							{
							 getBook().append(tablePage,getPageFormat());
							}
							startCol = (endCol + 1);
					  }//end for ( verticalPageSplit)
					  } //end for( row count)
					}
					else
					{
						 // Transform page fitted info to actual pages
						 for(int verticalPageSplitIndex=0 ; verticalPageSplitIndex < verticalSplitPageInfo.size() ; ++verticalPageSplitIndex )
						 {
							fromRowIndex = -1;
							toRowIndex = -1;
							int endCol = ((Integer)verticalSplitPageInfo.elementAt(verticalPageSplitIndex)).intValue();
						 		// Header-only pages count as the first band, so they always print
						 		// the header.
						 		printHeader= isPrintHeader(0);
								 tablePage = createTablePage(
										startCol, endCol ,
										fromRowIndex , toRowIndex, printHeader,
										maxColumnWidth, component, pageNumber,
										getPageNumberLocation(), getPageFormat(),
										isHeaderBold() , isDrawCellBorder() , getHeaderFooterListener() ,getZoom(),isAntialiased() ,
										cellBorderRenderer);
								 	tablePage.setFitSmallerTableToPageWidth( isFitSmallerTableToPageWidth());
									++pageNumber;
									pageVector.addElement(tablePage);
									if ( printMode == 1)
									{
									 getBook().append(tablePage,getPageFormat());
									}
									startCol = (endCol + 1);
							  }//end for(verticalPageSplitIndex)
					}//end if(rowCount >0)

					return pageVector;
				}
				/**
				 * Returns the inclusive last column of each band; a column starts a new band when
				 * adding it would pass the imageable width plus the padding allowance. With a
				 * 500-wide page and widths 200, 200, 150 and 100, column 2 would make 550, more
				 * than 506, so the band 0 to 1 closes, the remaining 150 + 100 fits, and the
				 * result is [1, 3].
				 */
				private java.util.Vector computeColumnBreaks( double[] maxColumnWidth)
				{
					PageFormat pageFormat = getPageFormat();
			    	Vector<Integer> pageInfo = new Vector<Integer>();
					int endCol = 0;
			        double pageWidth = 0;
					double maxColWidth = 0;
					for( int col = 0 ; col < maxColumnWidth.length ; col++ )
					{
				    	pageWidth = pageFormat.getImageableWidth();
				    	if ( ( maxColWidth + maxColumnWidth[col] ) > (pageWidth + columnPadding)	)
						{
							endCol = col - 1;
							// A first column wider than the page closes a band at index 0 instead
							// of -1, and containsIndex stops the same 0 being added again if
							// column 1 also overflows.
							if (endCol < 0) endCol = 0;
							if  (this.containsIndex(pageInfo,endCol) == false)  pageInfo.addElement(new Integer (endCol) );
							maxColWidth = maxColumnWidth[col];
						}
						else
						{
							maxColWidth = maxColWidth + maxColumnWidth[col];
						}
					}
					// For any table with columns the last column ends the final band, and a single
					// column that never overflowed gets [0] from the check below; a table with no
					// columns gets an empty list and so no pages.
					int lastCol = maxColumnWidth.length - 1;
					if ( ( endCol < lastCol )  &&  (this.containsIndex(pageInfo,lastCol) == false) )
					{
					  pageInfo.addElement(new Integer (lastCol) );
					}
					if(pageInfo.size() == 0 && lastCol == 0 )
					 pageInfo.add(new Integer (0));
					return pageInfo;
				}
				/**
				 * Linear search for the value among the band ends; null entries are skipped.
				 */
				boolean containsIndex(Vector<Integer> pageInfo , int indexToSearch)
				{
				  Integer intObject;
				  for(int count=0 ; ((pageInfo != null) && (count<pageInfo.size() )) ; ++count)
				  {
					  intObject = (Integer)pageInfo.get(count);
					  if ((intObject!= null) &&  (intObject.intValue() == indexToSearch))
					   return true;
				  }
				  return false;
				}
	/**
	 * The width is the larger of the header width and every cell width, plus padding: a header of
	 * 40 and cells of 30, 0, and 55 give max(40, 30, 12, 55) + 6 = 61.
	 */
	double calculateColumnWidth(int columnNumber)
		{
		double currentCellWidth =0;
       	JTable thisTable = (JTable)getPrintObject();
   	  	TableColumn column =  thisTable.getColumnModel().getColumn(columnNumber);

		//Get width based on custom TableCell renderer
		Component rendererComponent = null;
	    Font headerCellFont = null;
	    // The header font comes from the header renderer if there is one, else from the table; it
	    // is made bold when headers are bold and then passed through adjustFont.
	    rendererComponent = AtPrintUtil.getCellRendererComponent(thisTable, -1, columnNumber, true);
	    if ( rendererComponent != null)
	    	headerCellFont = rendererComponent.getFont();
	    else
	    	headerCellFont = thisTable.getFont();
	      if ( isHeaderBold() == true)
	    	  headerCellFont = headerCellFont.deriveFont(Font.BOLD); //Even if header is bold
		headerCellFont = adjustFont(headerCellFont);

		Object value = column.getHeaderValue();
		// Header width sources, in order: the marker name, a table that itself implements
		// PrintableCell, a Number or String header value measured as text, and otherwise the
		// header renderer's width; the PrintableCell and renderer paths multiply by the zoom,
		// while text headers rely on the adjusted font.
		if ( (  thisTable != null) &&
				(thisTable.getName() != null)
				&&
			 (thisTable.getName().equalsIgnoreCase("PrintableCell"))
		)
		{
			//Increase the huge window speed if default renderer if set
			currentCellWidth = (int)(AtPrintUtil.defaultPrintableCell.getCellWidth(thisTable, -1, columnNumber, true) * getZoom());
		}
		else if ( (  thisTable != null) &&
				(thisTable instanceof PrintableCell)
			)
		{
			currentCellWidth = (int)(((PrintableCell)thisTable).getCellWidth(thisTable, -1, columnNumber, true) * getZoom());
		}
				else if (( value != null) && ( value instanceof Number ))
				{
					//Set width to column header's stringWidth
					double headerwidth = AtCommonUtil.stringWidth(headerCellFont, ((Number)value).toString());
					// currentCellWidth is still 0 here, so any positive text width is taken.
					if ( headerwidth > currentCellWidth) // maxWidth should be only positive anyway
					{
						currentCellWidth = headerwidth;
					}
				}
				else if (( value != null) && ( value instanceof String ))
				{
					//Set width to column header's stringWidth
					double headerwidth = AtCommonUtil.stringWidth(headerCellFont,  (String)value );
					if ( headerwidth > currentCellWidth) // maxWidth should be only positive anyway
					{
						currentCellWidth = headerwidth;
					}
				}
		        else
		        {
		        	double cellRendererWidth=0;
		        	if ( thisTable instanceof PrintableCell)
		        	{
		        		cellRendererWidth = ((PrintableCell)thisTable).getCellWidth(thisTable, -1, columnNumber, true);
		        	}
		        	else 
		        	{
		        		cellRendererWidth = AtPrintUtil.getCellRendererWidth(thisTable,-1, columnNumber, true);
		        	}
					currentCellWidth = (int)(cellRendererWidth * getZoom());
				}

		//CALCULATE VALUES FOR EACH ROW IN THE TABLE ONE BY ONE
		int rows = thisTable.getRowCount();
        for(int rowIndex=0 ; rowIndex < rows ; ++rowIndex)
		{
				  // Each cell is measured by measureCellWidth at the current zoom, and a zero
				  // result is replaced by emptyCellWidth before the comparison.
				  value = thisTable.getValueAt(rowIndex, columnNumber);
				  double valueWidth = this.measureCellWidth(value,rowIndex,columnNumber,false);
				  if (valueWidth == 0)
				  { valueWidth = emptyCellWidth; }

				  if (valueWidth > currentCellWidth )
				     { currentCellWidth = valueWidth ; }
		}
	  currentCellWidth = currentCellWidth + columnPadding; //add column padding
	  AtDebug.debug("COLUMN-" + columnNumber + ", MAX_W=" + currentCellWidth);
	  return currentCellWidth;
	}

	/**
	 * Uses the first matching rule: a JTree renderer, the marker name, a PrintableCell table, a
	 * JLabel or JToggleButton renderer, then the value's type (Number, String, Icon, Image,
	 * Boolean), and finally the column's current width scaled by the zoom. Because renderers are
	 * tested before values, a String shown through a JLabel renderer is measured by getJLabelWidth
	 * rather than as plain text.
	 */
	private double measureCellWidth(Object value, int rowIndex, int columnIndex,boolean headerCell) {
		JTable thisTable = (JTable)getPrintObject();
		double currentCellWidth = 0;
		Component rendererComponent = null;
		Font renderedFont = null;
	    rendererComponent = AtPrintUtil.getCellRendererComponent(thisTable, rowIndex, columnIndex, headerCell);
	    // The renderer's font wins over the table's, and the adjusted result also feeds the
	    // FontMetrics used by the tree, label and toggle-button paths.
	    renderedFont = thisTable.getFont();
	    if ( rendererComponent != null)
	    	renderedFont = rendererComponent.getFont();
	    renderedFont = adjustFont(renderedFont);
		FontMetrics fontMetrics = thisTable.getFontMetrics(renderedFont);
		if ( rendererComponent instanceof JTree)
		{
		  Image expandIcon = AtComponentUtil.getExpansionIcon((JTree)rendererComponent);
		  Image collapseIcon = AtComponentUtil.getCollapseIcon((JTree)rendererComponent);
		  currentCellWidth =  AtPrintUtil.getTreeCellWidth(
				  (JTree)rendererComponent, value, thisTable, rowIndex,
				  columnIndex, 3 , fontMetrics, getZoom() , expandIcon,collapseIcon );
		}
		else if ( (  thisTable != null) &&
				(thisTable.getName() != null)
				&&
			 (thisTable.getName().equalsIgnoreCase("PrintableCell"))
		)
		{
			//Increase the huge window speed if default renderer if set
			currentCellWidth = AtPrintUtil.defaultPrintableCell.getCellWidth(thisTable, rowIndex,
					columnIndex, headerCell) * getZoom();
		}
		else if ( (  thisTable != null) &&
				(thisTable instanceof PrintableCell)
			)
		{
			currentCellWidth = ((PrintableCell)thisTable).getCellWidth(thisTable, rowIndex,
					columnIndex, headerCell) * getZoom();
		}
		else if (( rendererComponent != null) && ( rendererComponent instanceof JLabel ))
		{
			currentCellWidth = AtPrintUtil.getJLabelWidth((JLabel)rendererComponent, fontMetrics);
		}
		else if (( rendererComponent != null) && ( rendererComponent instanceof JToggleButton ))
		{
			currentCellWidth = AtPrintUtil.getToggleButtonWidth((JToggleButton)rendererComponent, fontMetrics);
		}
		else if (( value != null) && ( value instanceof Number ))
		{
			// Text is measured with the adjusted font, so it is not multiplied by the zoom again,
			// unlike icons and images below.
			currentCellWidth = AtCommonUtil.stringWidth(renderedFont, ((Number)value).toString());
		}
		else if  ( value instanceof String )
		{
			currentCellWidth = AtCommonUtil.stringWidth(renderedFont, (String)value);
		}
		else if  ( value instanceof Icon )
		{
			currentCellWidth = ((Icon)value).getIconWidth() * getZoom();
		}
		else if  ( value instanceof Image )
		{
			// The table is the image observer; Image.getWidth returns -1 while the width is not
			// yet known.
			currentCellWidth = ((Image)value).getWidth(thisTable) * getZoom();
		}
		else if ( value instanceof Boolean )
		{
			currentCellWidth = AtCommonUtil.stringWidth(renderedFont, value.toString());
		}
		else
		{
			currentCellWidth = (thisTable.getColumnModel().getColumn(columnIndex).getWidth() * getZoom());
		}

		return currentCellWidth;
	}
	}
	}
/**
 * Scales the font by the zoom through AtPrintUtil.getFont, except while fitSmallerTableToPageWidth
 * is set, when the font is returned unchanged; since layoutPages clears that flag when it shrinks,
 * a shrunken table is measured with scaled fonts.
 */
private Font adjustFont(Font font) {
      Font renderedFont = null;
	if ( this.isFitSmallerTableToPageWidth())
	{
		renderedFont = font;
	}
	else
	{
		renderedFont = AtPrintUtil.getFont(font, getZoom());
	}
	return renderedFont;
}

	/**
	 * Factory for each page; a subclass can override it to return its own TablePage built from the
	 * same band, header, zoom and border settings.
	 */
	protected TablePage createTablePage( int startCol , int endCol , int fromRowIndex , int toRowIndex ,
	boolean printHeader ,double[] maxColumnWidth , JTable component,   int pageNumber, int pageNumberLocation , PageFormat pageFormat ,
	boolean headerBold , boolean drawCellBorder, PageHeaderFooterListener headerFooterListener , double zoom,  boolean antialiased,
	       AtBorderRenderer cellBorderRenderer ) 
	{
		return new TablePage( startCol ,  endCol ,  fromRowIndex , toRowIndex ,
				  printHeader ,maxColumnWidth ,  component,    pageNumber, pageNumberLocation , pageFormat ,
				  headerBold , drawCellBorder,  headerFooterListener , zoom,   antialiased,
				  cellBorderRenderer );
	}

	/**
	 * Index 0 is the first row band, which always prints the header; later bands follow
	 * repeatHeader.
	 */
	protected boolean isPrintHeader(int rowIndex) {
		boolean result = false;
		if ( rowIndex == 0 )
			result = true;
		else
			result =  isRepeatHeader();
		return result;
	}


}
