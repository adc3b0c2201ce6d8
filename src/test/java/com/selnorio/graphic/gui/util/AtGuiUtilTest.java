/*
 * Tests AtGuiUtil's Swing helpers: saving text as a CSV file through a file dialog, finding a
 * component's window, parent and children, cutting text to a pixel width, and centering a window
 * on a container. The saveAs helper starts the save on the event thread, polls from the test
 * thread until the dialog appears, then answers it on the event thread.
 */
package com.selnorio.graphic.gui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AtGuiUtilTest {
    /**
     * Each test gets a fresh, empty folder, which is what lets the first test expect exactly one
     * file at the end.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs saveAs on the event thread and answers its file dialog: approve with a name, or cancel. */
    static void saveAs(String data, File answer) throws Exception {
        // Queued rather than awaited, so this thread stays free to find and answer the dialog.
        SwingUtilities.invokeLater(() -> AtGuiUtil.saveAs(data, null));
        JFileChooser chooser = null;
        // Polls up to 100 times, 100 ms apart, so the dialog has about ten seconds to appear.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    chooser = (JFileChooser) AtGuiUtil.findComponent(((JDialog) w).getContentPane(), JFileChooser.class);
                }
            }
        }
        // The lambda needs an effectively final copy of the chooser.
        final JFileChooser found = chooser;
        SwingUtilities.invokeAndWait(() -> {
            // The dialog's filter must accept .csv names and reject others.
            assertTrue(found.getFileFilter().accept(new File("x.csv")));
            assertFalse(found.getFileFilter().accept(new File("x.txt")));
            if (answer == null) {
                found.cancelSelection();
            } else {
                found.setSelectedFile(answer);
                found.approveSelection();
            }
        });
        // An empty task returns only after the events queued before it have run, so saveAs has
        // finished before the caller checks the files.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void saveAsWritesCsvAddingExtensionAndCancelWritesNothing() throws Exception {
        File target = new File(folder.getRoot(), "report");
        // Saving as "report" must produce report.csv; trim ignores any whitespace the write adds
        // around the data.
        saveAs("a,b\n1,2", target);
        File written = new File(folder.getRoot(), "report.csv");
        assertEquals("a,b\n1,2", new String(Files.readAllBytes(written.toPath())).trim());

        File other = new File(folder.getRoot(), "other.csv");
        // After a cancel the folder still holds only report.csv.
        saveAs("x", null);
        assertFalse(other.exists());
        assertEquals(1, folder.getRoot().list().length);
    }

    @Test
    public void findsParentsWindowsComponentsAndTruncatesText() {
        javax.swing.JFrame frame = new javax.swing.JFrame();
        javax.swing.JLabel label = new javax.swing.JLabel("x");
        label.setName("label");
        javax.swing.JScrollPane scroll = new javax.swing.JScrollPane(label);
        frame.getContentPane().add(scroll);
        assertEquals(frame, AtGuiUtil.getWindowForComponent(label));
        assertEquals(scroll, AtGuiUtil.getParentForComponent(label, javax.swing.JScrollPane.class));
        assertEquals(label, AtGuiUtil.findComponent(frame.getContentPane(), javax.swing.JLabel.class));
        assertEquals(label, AtGuiUtil.findComponentByName(frame.getContentPane(), "label"));

        java.awt.FontMetrics fm = label.getFontMetrics(label.getFont());
        assertEquals("short", AtGuiUtil.truncateString("short", 1000, fm));
        // A width equal to "a rather" forces a cut, and the result, ellipsis included, must fit in
        // that width.
        String cut = AtGuiUtil.truncateString("a rather long piece of text", fm.stringWidth("a rather"), fm);
        assertTrue(cut.endsWith("...") && fm.stringWidth(cut) <= fm.stringWidth("a rather"));

        frame.setSize(100, 80);
        java.awt.Container where = new java.awt.Panel();
        where.setBounds(100, 50, 400, 300);
        AtGuiUtil.centerOnContainer(where, frame);
        // The frame is centered on the container: x = 100 + (400 − 100) / 2 = 250, y = 50 + (300 −
        // 80) / 2 = 160.
        assertEquals(new java.awt.Point(250, 160), frame.getLocation());
        frame.dispose();
    }
}
