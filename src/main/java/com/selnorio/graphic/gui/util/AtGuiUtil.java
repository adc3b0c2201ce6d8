/*
 * Static Swing helpers: they climb a component's parent chain, search its child tree by exact
 * class name or by component name, collect and expand JTree nodes, center and size windows, cut
 * text to a pixel width, and save text to a CSV file. Class matches compare getName() strings, so
 * a subclass of the wanted class never matches. The only mutable state is lastLookupDir. saveAs
 * reads it to pick the chooser's start location and updates it only after a successful write.
 */
package com.selnorio.graphic.gui.util;

import com.selnorio.swing.AtFileFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class AtGuiUtil {
	private static final Font titleFont = AtChartGuiConstants.HEADER_FONT;
	private static final Color titleFg = AtChartGuiConstants.HEADER_FOREGROUND;
	private static final Color borderColor = Color.decode("#4b73af");

	/**
	 * Get the window parent of a component
	 */
	public static Window getWindowForComponent(Component comp) {
		// The search starts at the parent, so a Window passed in is not returned itself. The
		// result is null when no ancestor is a Window.
		if (comp == null) {
			return null;
		}

		Component parent = comp.getParent();
		while (parent != null) {
			if (parent instanceof Window) {
				return (Window) parent;
			}
			parent = parent.getParent();
		}

		return null;
	}

	/**
	 * Get a component of a specified parent class
	 */
	public static Component getParentForComponent(Component from, Class parentToFind) {
		if (from == null) {
			return null;
		}

		// Like getWindowForComponent, this skips 'from' itself. Because it compares exact class
		// names, a subclass of parentToFind is never returned.
		Component parent = from.getParent();
		while (parent != null) {
			if (parent.getClass().getName().equals(parentToFind.getName())) {
				return parent;
			}

			parent = parent.getParent();
		}

		return null;
	}

	public static void findAllComponents(Container where, Class what, Vector putTo) {
		if (where == null || what == null) {
			return;
		}

		// The contains check prevents duplicates: each matching child is added in the loop below
		// and then checked again as 'where' in its own recursive call. Since Vector.contains is a
		// linear scan, the cost grows with the number of matches found.
		if (where.getClass().getName().equals(what.getName()) && !putTo.contains(where)) {
			putTo.add(where);
		}

		Component[] childs = where.getComponents();

		for (int i = 0; (childs != null) && (i < childs.length); i++) {
			Component aComp = childs[i];
			if (aComp.getClass().getName().equals(what.getName()) && !putTo.contains(aComp)) {
				putTo.add(aComp);
			}

			if (aComp instanceof Container) {
				findAllComponents((Container) aComp, what, putTo);
			}
		}
	}

	//Note: careful with infinite recursion
	public static Component findComponent(Container where, Class what) {
		if (where == null || what == null) {
			return null;
		}

		// This is a depth-first, pre-order search that returns the first match. 'where' itself is
		// tested before any child.
		if (where.getClass().getName().equals(what.getName())) {
			return where;
		}

		Component[] childs = where.getComponents();

		for (int i = 0; (childs != null) && (i < childs.length); i++) {
			Component aComp = childs[i];

			// The recursive call would also test the child first, so matching here only saves one
			// call.
			if (aComp.getClass().getName().equals(what.getName())) {
				return aComp;
			} else {
				if (aComp instanceof Container) {
					Component foundComp = findComponent((Container) aComp, what);
					if (foundComp != null) {
						return foundComp;
					}
				}
			}
		}

		return null;
	}

	//Note: careful with infinite recursion
	public static Component findComponentByName(Container where, String nameToMatch) {
		if (where == null) {
			return null;
		}

		// Components with a null name are skipped, and a null nameToMatch never matches anything.
		String whereName = where.getName();
		if (whereName != null && whereName.equals(nameToMatch)) {
			return where;
		}

		Component[] childs = where.getComponents();

		for (int i = 0; (childs != null) && (i < childs.length); i++) {
			Component aComp = childs[i];
			String aCompName = aComp.getName();
			if (aCompName != null && aCompName.equals(nameToMatch)) {
				return aComp;
			} else {
				if (aComp instanceof Container) {
					Component foundComp = findComponentByName((Container) aComp, nameToMatch);
					if (foundComp != null) {
						return foundComp;
					}
				}
			}
		}

		return null;
	}

	public static final Font getTitleFont() {
		return titleFont;
	}

	public static final Color getTitleForeground() {
		return titleFg;
	}

	public static final Color getBorderColor() {
		return borderColor;
	}

	/**
	 * The text is exactly what printStackTrace writes, including any "Caused by" chains.
	 */
	public static String getStackTrace(Throwable aThrowable) {
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		aThrowable.printStackTrace(printWriter);
		printWriter.flush();
		String stackTrace = result.getBuffer().toString();

		return stackTrace;
	}

	/**
	 * Returns the passed in String, truncated to fit, with ellipsis('...') following.
	 *
	 * @return Truncated string with ellipsis if needed.
	 */
	public static final String truncateString(String value, int maxWidth, FontMetrics fm) {
		// A string that already fits is returned unchanged, with no ellipsis.
		if (fm.stringWidth(value) <= maxWidth) {
			return value;
		}

		String dots = "...";
		int allowedWidth = maxWidth;
		String currStr;
		String retStr = "";
		int len = value.length();
		// Starting from the full length, this drops one trailing character at a time until the
		// prefix fits maxWidth. If maxWidth is negative, not even the empty prefix fits, so retStr
		// stays "".
		while (len >= 0)
		{
			currStr = value.substring(0,len);
			int strWidth = fm.stringWidth(currStr);
			if (strWidth <= allowedWidth) {
				retStr = currStr;
				break;
			}
			len--;
		}

		// The last three characters of the fitting prefix are replaced by "...". This assumes the
		// dots are no wider than those three characters. For example, if "abcdef" is the longest
		// prefix of "abcdefgh" that fits, the result is "abc...". A prefix of one to three
		// characters becomes that many dots.
		if (retStr.length() > 3) {
			return retStr.substring(0, retStr.length() - 3) + dots;
		} else {
			if (retStr.length() == 3) {
				return dots;
			}
			if (retStr.length() == 2) {
				return "..";
			}
			if (retStr.length() == 1) {
				return ".";
			}
			if (retStr.length() == 0) {
				return "";
			}
			return "";
		}
	}

	/**
	 * Search all expanded nodes into a subtree
	 */
	public static void getExpandedNodes(JTree tree, DefaultMutableTreeNode node, Vector putTo) {
		if (node == null) {
			return;
		}

		// A node is added when its own path is expanded, even if an ancestor is collapsed, because
		// the recursion visits every child either way. The order is pre-order.
		if (tree.isExpanded(new TreePath(node.getPath()))) {
			putTo.add(node);
		}

		Enumeration childs = node.children();

		while (childs != null && childs.hasMoreElements()) {
			DefaultMutableTreeNode aChildNode = (DefaultMutableTreeNode) childs.nextElement();
			getExpandedNodes(tree, aChildNode, putTo);
		}
	}

	/**
	 * Expands a node
	 */
	public static void expand(JTree tree, DefaultMutableTreeNode node, boolean all) {
		// With all=false, only this node's path is expanded.
		if (!all) {
			//just expand this guy
			TreePath treePath = new TreePath(node.getPath());
			tree.expandPath(treePath);
		} else {
			//expand this guy too
			Enumeration childs = node.children();
			while (childs != null && childs.hasMoreElements()) {
				DefaultMutableTreeNode aChildNode = (DefaultMutableTreeNode) childs.nextElement();
				// With all=true, this node's path is expanded once per child before recursing. A
				// node with no children is therefore never expanded in this mode.
				TreePath treePath = new TreePath(node.getPath());
				tree.expandPath(treePath);
				expand(tree, aChildNode, all);
			}
		}
	}

	/**
	 * Trims leading and trailing double quotes, if existing
	 */
	public static String trimDoubleQuotes(String string) {
		if (string == null) {
			return null;
		}

		// At most one quote is removed from each end. A lone "\"" becomes "" after the leading
		// trim.
		string = trimLeadingCharacter(string, "\"");
		string = trimTrailingCharacter(string, "\"");

		return string;
	}

	public static String trimLeadingCharacter(String string, String c) {
		if (string == null) {
			return null;
		}

		if (string.startsWith(c)) {
			// Exactly one character is dropped, whatever the length of c.
			string = string.substring(1, string.length());
		}

		return string;
	}

	public static String trimTrailingCharacter(String string, String c) {
		if (string == null) {
			return null;
		}

		if (string.endsWith(c)) {
			// Exactly one character is dropped, whatever the length of c.
			string = string.substring(0, string.length() - 1);
		}

		return string;
	}

	public static void centerOnContainer(Container where, Component who) {
		if (where == null) {
			return;
		}

		Rectangle bounds = where.getBounds();

		// The bounds are in the coordinate space of where's own parent. For example, bounds
		// (100,50,800,600) and a 200x100 component give x=100+400-100=400 and y=50+300-50=300.
		int x = bounds.getLocation().x + (int) (bounds.getWidth() / 2.0d);
		x -= who.getSize().width / 2;

		int y = bounds.getLocation().y + (int) (bounds.getHeight() / 2.0d);
		y -= who.getSize().height / 2;

		// A negative coordinate is replaced by 10, not 0.
		if (x < 0) {
			x = 10;
		}

		if (y < 0) {
			y = 10;
		}

		who.setLocation(x, y);
	}

	public static void centerOnScreen(Component who) {
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Nothing is clamped, so a component larger than the screen gets a negative location. For
		// example, a 1920x1080 screen and an 800x600 component give (560,240).
		int lx = (scrSize.width / 2) - (who.getSize().width / 2);
		int ly = (scrSize.height / 2) - (who.getSize().height / 2);

		who.setLocation(lx, ly);
	}

	public static void applyAntiAlias(Graphics g) {
		HashMap hints = new HashMap();
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		Graphics2D g2d = (Graphics2D) g;
		// This replaces all rendering hints on the context with these two. The cast requires g to
		// be a Graphics2D.
		g2d.setRenderingHints(hints);
	}

	public static void maximizeWindow(Component window) {
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Only the size changes; the location stays where it was.
		window.setSize(scrSize);
	}

	//remember last dir we looked up in
	private static String lastLookupDir = null;

	/**
	 * File save as dialog
	 */
	public static void saveAs(String data, Component owner) {
		try {
			//get the directory to lookup
			String fileDir = null;

			// On the first call the start location is user.home, or "." when that property is
			// absent. The choice is stored for later calls.
			if (lastLookupDir == null) {
				fileDir = System.getProperty("user.home");
				if (fileDir == null) {
					fileDir = ".";
				}
				lastLookupDir = fileDir;
			} else {
				fileDir = lastLookupDir;
			}

			JFileChooser fileChooser = new JFileChooser(fileDir);

			// Create a file filter for CSV files.
			AtFileFilter filter = new AtFileFilter();

			filter.addFileExtension("csv");
			filter.setDescription("CSV (Comma delimited)");
			fileChooser.setFileFilter(filter);

			// Open the file chooser.
			int retCode = fileChooser.showSaveDialog(owner);
			// Cancel, closing the dialog, and chooser errors all return without writing anything.
			if (retCode != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = fileChooser.getSelectedFile();

			// Create a file object to use with the file writer.
			String fileNameStr = file.toString();
			// ".csv" is appended only when it appears nowhere in the path. The check is
			// case-sensitive, so "DATA.CSV" becomes "DATA.CSV.csv", while "a.csv.bak" is left
			// unchanged.
			if (fileNameStr != null && fileNameStr.lastIndexOf(".csv") < 0) {
				fileNameStr += ".csv";
			}

			file = new File(fileNameStr);

			//check if file already exists
			if (file.exists()) {
				// Any answer other than Yes, including closing the dialog, cancels the save.
				int reply = JOptionPane.showConfirmDialog(owner,
				                                          "A file named \"" +
				                                          file.getAbsolutePath() + "\" is already existing.\n\n" +
				                                          "Do you want to overwrite it?",
				                                          "Confirm", JOptionPane.YES_NO_OPTION,
				                                          JOptionPane.INFORMATION_MESSAGE);

				if (reply != JOptionPane.YES_OPTION) {
					return;
				}
			}

			//make sure we have write privileges for this file
			FileOutputStream fos = null;

			try {
				// Opening the stream creates or truncates the file. That is why the overwrite
				// question must come first.
				fos = new FileOutputStream(file);
			} catch (Throwable t) {
				String errorMessage = t.getMessage();

				JOptionPane.showMessageDialog(owner,
				                              "Could not save into file \"" +
				                              file.getAbsoluteFile() + "\".\n\n" +
				                              errorMessage + "\n\n" +
				                              "Please enter a valid file name without special characters in it.\n\n",
				                              "File creation error",
				                              JOptionPane.ERROR_MESSAGE);

				// A failure to open is reported by its own dialog and returns here, so the outer
				// catch's permission message is not also shown.
				return;
			}

			//now actually write down the stuff
			PrintStream ps = new PrintStream(fos);
			ps.print(data);
			ps.flush();
			// Closing the PrintStream also closes fos.
			ps.close();
			// PrintStream keeps its write errors to itself; one here means the file is incomplete.
			if (ps.checkError())
				throw new IOException("The data could not be written completely.");

			// The saved file's full path, not just its folder, is stored as the next starting
			// location.
			lastLookupDir = file.getPath();
		} catch (Throwable ex) {
			// Every Throwable reaches this message, including the incomplete-write IOException,
			// and the text is always about permissions.
			JOptionPane.showMessageDialog(owner,
			                              "You do not have file access permission to write to the file.\n" +
			                              ex.getMessage(),
			                              "Error",
			                              JOptionPane.ERROR_MESSAGE);
		}
	}
}
