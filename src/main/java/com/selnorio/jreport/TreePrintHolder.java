package com.selnorio.jreport;

import com.selnorio.common.internal.PageDescriptor;
import com.selnorio.common.internal.RowBreakInfo;
import com.selnorio.common.page.Page;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Pairs a TreePrinting with its holder and splits a JTree into pages by row height, for preview or
 * printing.
 */
class TreePrintHolder implements Serializable {

	private TreePrinting printing;

	//---------------------------------------------------
	//Constructors
	//---------------------------------------------------
	TreePrintHolder() {
		printing = new TreePrinting();
	}

	//---------------------------------------------------
	//Non static nested classes
	//---------------------------------------------------
	class TreePrinting implements Serializable {
	
		//---------------------------------------------------
		//Constructors
		//---------------------------------------------------
		TreePrinting() {
		}

		//---------------------------------------------------
		//Methods..PrintFunctions
		//---------------------------------------------------
		void preview(JComponent printObject, int pageNumberLocation, boolean printRowNumber, PageFormat pageFormat, PrintRequestAttributeSet set,
		Component owner) {
			setOwner(owner);

			// A page format passed in replaces the stored one. Otherwise the stored one is kept,
			// falling back to a default PageFormat.
			if (pageFormat != null)
				setPageFormat(pageFormat);

			if(getPageFormat()==null)
				setPageFormat(new PageFormat());
				
			if (printObject == null)
				throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_TO_PRINT_IS_NULL"));
			
			
			// Only a JTree can be previewed.
			if (!(printObject instanceof JTree))
				throw new RuntimeException("Object is not JTree");

			AtDebug.debug("preview()");

			setPageNumberLocation(pageNumberLocation);

			//START:SHOW PAGE SETUP IF NOT SKIPPED
			if (!showPrintSetup(set, pageFormat, false, printRowNumber, false))
				return;
			//END:SHOW PAGE SETUP IF NOT SKIPPED

			//START:CREATE THE PAGES
			Vector pages = createPages(2);

			setPreviewPages(pages);
			//END:CREATE THE PAGES

			AtDebug.debug("AFTER createPages()..previewPages.size=" + pages.size());

			//START:CONSTRUCT THE PREVIEW DIALOG
			constructPreviewDialog(owner);

			//START:SET DIALOG SIZE
			getPreviewDialog().setSize(getPreviewPaneSize());
			//END:SET DIALOG SIZE

			//START:CENTER THE DIALOG
			AtComponentUtil.centerOnScreen(getPreviewDialog());
			//END:CENTER THE DIALOG
			//END:CONSTRUCT THE PREVIEW DIALOG

			//START:SHOW DIALOG
			getPreviewDialog().setVisible(true);
			//END:SHOW DIALOG
		}

		void print(JTree printObject, int pageNumberLocation, boolean printRowNumber, PageFormat pageFormat, PrintRequestAttributeSet set,
		Component owner) {
			setOwner(owner);

			if (pageFormat != null)
				setPageFormat(pageFormat);
			
			if(getPageFormat()==null)
				setPageFormat(new PageFormat());	
			
			if (printObject == null)
				throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_TO_PRINT_IS_NULL"));
			setPageNumberLocation(pageNumberLocation);

			//START:SHOW PAGE SETUP IF NOT SKIPPED
			if (!showPrintSetup(set, pageFormat, printRowNumber, false))
				return;
			//END:SHOW PAGE SETUP IF NOT SKIPPED

			//START:CREATE THE BOOK
			setBook(new java.awt.print.Book());
			//END:CREATE THE BOOK

			//START:CREATE THE PAGES AND APPEND THEM TO THE BOOK
			Vector pages = createPages(1);

			setPreviewPages(pages);
			//END:CREATE THE PAGES AND APPEND THEM TO THE BOOK

			//START:CREATE BOOK THAT WILL ACCOUNT FOR ALL COPIES, IF THE USER REQUESTED THEM
			Book newBook = AtPrintUtil.createCollatedCopiesForPrint(getBook(), isCollate(), getCopies());
			setBook(newBook);
			//END:CREATE BOOK THAT WILL ACCOUNT FOR ALL COPIES, IF THE USER REQUESTED THEM

			//START:PRINT PAGES
			try {
				AtDebug.debug("Printing...pages in book: " + getBook().getNumberOfPages());

				PrinterJob job = getPrinterJob();

				if (job == null)
					throw new RuntimeException("No PrintService.");

				AtDebug.debug("B4 printing copies=" + job.getCopies());
				AtDebug.debug("B4 printing job name=" + job.getJobName());

				job.setPageable(getBook());
				PrintService svc = job.getPrintService();
				if (svc == null)
					job.setPrintService(PrintServiceLookup.lookupDefaultPrintService());
				String name = job.getPrintService().getName();
				AtDebug.debug("Printed to: " + name);
				job.print();
			} catch (Throwable t) {
				// Every failure while printing is logged here, then passed on to the caller.
				AtDebug.debug(t);
				if (t instanceof RuntimeException)
					throw (RuntimeException) t;
				throw new RuntimeException(t);
			}
			//END:PRINT PAGES
		}

		/**
		  * Returns a vector of pages where each page holds one or more rows of JTree
		  * @param printType 1 to also append the pages to the book for printing, 2 for preview
		  * @return the pages.
		  */
		Vector createPages(int printType) {
			//START:ADJUST ZOOM IF NECESSARY
			double imageableWidth = (int) getPageFormat().getImageableWidth();
			double totalColWidth = -1;
			if (isFitToPageWidth()) {
				//get the zoom coeficient
				totalColWidth = computeMaxWidth();
				// Zoom is changed only when the tree is wider than the page. Example: a width of
				// 468 against 600 gives (468 - PAGEWIDTH_SUBSTRACTOR) / 600.
				if (imageableWidth < totalColWidth) {
					//subtract some small amount
					double zoomFactor =
						(imageableWidth - JavaTreePrinter.PAGEWIDTH_SUBSTRACTOR) / totalColWidth;
					setZoomPercent(zoomFactor * 100);
					AtDebug.debug(
						"Applying... fitToPageWidth() because the total col width is more than the page width.");
					AtDebug.debug(
						"total width="
							+ totalColWidth
							+ ", imageabeWidth="
							+ imageableWidth
							+ ", zoomFactor="
							+ zoomFactor
							+ ", getZoom()="
							+ getZoom());
				} else
					AtDebug.debug(
						"Not applying... fitToPageWidth() because the total col width is less than the page width.");
			}
			//END:ADJUST ZOOM IF NECESSARY

			//START:WARN IF maxZoomedColWidth > imageableWidth
			double maxZoomedColWidth;
			// totalColWidth is -1 unless fit-to-width ran. The width measured at the current zoom
			// is used otherwise.
			if (isFitToPageWidth())
				maxZoomedColWidth = totalColWidth * getZoom();
			else
				maxZoomedColWidth = computeMaxWidth();

			AtDebug.debug("maxZoomedColWidth=" + maxZoomedColWidth);
			if (imageableWidth < maxZoomedColWidth)
				AtDebug.debug(
					"Warning: After ZOOM is applied imageableWidth < maxZoomedColWidth (i.e. "
						+ imageableWidth
						+ " < "
						+ maxZoomedColWidth
						+ ")");
			//END:WARN IF maxZoomedColWidth > imageableWidth

			ArrayList rowBreaks = computeRowBreaks();

			Vector pages = createPagesFromBreaks(rowBreaks, printType, maxZoomedColWidth);
			AtPrintUtil.notifyForHeaderAndFooter(pages);

			return pages;
		}

		double computeMaxWidth() {
			JTree jtree = (JTree) getPrintObject();
			double MAX_W = 0;
			double w = 0;

			double defaultRowWidth = JavaTreePrinter.DEFAULT_ROW_WIDTH;

			Image expandIcon = AtComponentUtil.getExpansionIcon(jtree);
			Image collapseIcon = AtComponentUtil.getCollapseIcon(jtree);

			//compute the maximum width in the page		
			int rc = jtree.getRowCount();
			for (int i = 0; i < rc; i++) {
				TreePath path = jtree.getPathForRow(i);
				Object item = path.getLastPathComponent();
				w = getRowWidth(item, i, expandIcon, collapseIcon);
				// A row that measures 0 still takes DEFAULT_ROW_WIDTH. On an empty tree the result
				// is just the 6-point margin.
				if (w == 0)
					w = JavaTreePrinter.DEFAULT_ROW_WIDTH;
				if (w > MAX_W) {
					MAX_W = w;
				}
			}

			MAX_W += 6;
			AtDebug.debug("JTree MAX_W="+MAX_W);
			return MAX_W;
		}

		private double getRowWidth(Object item, int rowIndex, Image expandIcon, Image collapseIcon) {
			//compute the width of the given row
			JTree jtree = (JTree) getPrintObject();
			double w = 0;
			
			JTable c = null;
			int viewableColCount = -1;
			int maxFixedColCount = 3;
			
			Component cmp=	AtPrintUtil.getTreeCellRendererComponent(jtree, rowIndex);			
			// The renderer's font takes precedence over the tree font and is scaled by the current
			// zoom before measuring.
			Font applicableFont=jtree.getFont();
			if(cmp!=null)
				applicableFont=cmp.getFont();
				
			w = AtPrintUtil.getTreeCellWidth(
					jtree,
					item,
					c,
					rowIndex,
					viewableColCount,
					maxFixedColCount,
					jtree.getFontMetrics(AtPrintUtil.getFont(applicableFont, getZoom())),
					getZoom(),
					expandIcon,
					collapseIcon);
						
			return w;
		}

		ArrayList computeRowBreaks() {
			JTree jtree = (JTree) getPrintObject();
			ArrayList rowBreaks = new ArrayList();

			double currentHeight = 0;
			int numberOfRows = jtree.getRowCount();

			//START:COMPUTE THE ROW BREAKS
			int maxPageHeight = (int) getPageFormat().getImageableHeight();
			double h = currentHeight;
			int topRowIndex = 0;
			int nextTopRowIndex = 0;
			for (int rowIndex = 0; rowIndex < numberOfRows; rowIndex++) {
				h = jtree.getRowBounds(rowIndex).height * getZoom();
				double nextHeight = currentHeight + h;

				// A row that would overflow the page closes the current page at the previous row
				// and starts the next page with its own height. With an imageable height of 100
				// and rows of 30, rows 0 to 2 fill 90, and row 3 would reach 120, so the break is
				// 0 to 2 and row 3 opens the next page at 30.
				if (nextHeight > maxPageHeight) {
					RowBreakInfo rb = new RowBreakInfo(topRowIndex, rowIndex - 1);
					// a row taller than the page, first on its page, closes no page before it
					if (rowIndex > topRowIndex)
						rowBreaks.add(rb);
					topRowIndex = rowIndex;
					currentHeight = h;
				} else if (nextHeight == maxPageHeight) {
					//do not add h here !!!!!!!!!!
					RowBreakInfo rb = new RowBreakInfo(topRowIndex, rowIndex);
					rowBreaks.add(rb);
					topRowIndex = rowIndex + 1;
					currentHeight = 0;
				} else
					currentHeight += h;
			}

			// Rows left after the last break form a final page, a row taller than the page too. A
			// height of 0 after an exact fit adds no empty page.
			if (currentHeight > 0
				&& (topRowIndex <= numberOfRows - 1)) {
				RowBreakInfo rb = new RowBreakInfo(topRowIndex, numberOfRows - 1);
				rowBreaks.add(rb);
			}
			//END:COMPUTE THE ROW BREAKS

			return rowBreaks;
		}

		Vector createPagesFromBreaks(ArrayList rowBreaks, int printType, double maxZoomedColWidth) {
			Vector pages = new Vector();
			JTree jtree = (JTree) getPrintObject();
			int rowCount = jtree.getRowCount();
			int pageNumber = 0;
			Image expandIcon = AtComponentUtil.getExpansionIcon(jtree);
			Image collapseIcon = AtComponentUtil.getCollapseIcon(jtree);
			// With no rows this returns an empty vector.
			if (rowCount > 0) {
				for (int i = 0; i < rowBreaks.size(); i++) {
					Page page =
						createPage((RowBreakInfo) rowBreaks.get(i), pageNumber++, expandIcon, collapseIcon);
					pages.add(page);
					// Only type 1 (print) appends to the book. Preview (2) leaves it untouched.
					if (printType == 1) { //print
						getBook().append(page, getPageFormat());
					}
				}
			}
			return pages;
		}

		Page createPage(RowBreakInfo rowBreakInfo, int pageNumber, Image expandIcon, Image collapseIcon) {
			JTree jtree = (JTree) getPrintObject();
			//Define the Delta for the Row Number
			final int ROW_NUMBER_DELTA = 3;

			int topRowIndex = rowBreakInfo.fromRowIndex;
			int bottomRowIndex = rowBreakInfo.toRowIndex;

			//Get the Page Size.
			PageFormat pageFormat = getPageFormat();
			float imageableX = (float) pageFormat.getImageableX();
			float imageableY = (float) pageFormat.getImageableY();
			float imageableHeight = (float) pageFormat.getImageableHeight();
			PageDescriptor pd = new PageDescriptor(imageableX, imageableY, imageableHeight);
			
			for (int r = topRowIndex; r <= bottomRowIndex; r++) {
				Component cmp=	AtPrintUtil.getTreeCellRendererComponent(jtree, r);			
				Font applicableFont=jtree.getFont();
				if(cmp!=null)
					applicableFont=cmp.getFont();

				pd.addOnlyElement(AtPrintUtil.getTreeRowLineDescriptor(
						jtree,
						r,
						ROW_NUMBER_DELTA,
						jtree.getFontMetrics(AtPrintUtil.getFont(applicableFont, getZoom())),
						getZoom(),
						pageFormat,
						expandIcon,
						collapseIcon));
			}

			// The page number is shifted by one for display, so break 0 prints as page 1.
			Page page = new Page(pd, pageNumber + 1, getPageNumberLocation(), pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased());

			return page;
		}
	} //end class TreePrinting
}
