/*
 * Drives the common dialogs from the test thread while all Swing work runs on the event thread.
 * setUp shows a frame holding an owner label, and tearDown disposes every window so no dialog
 * carries into the next test. A call that opens a modal dialog is started with later, the open
 * dialog is found by polling with dialog, its controls are used through onEdt, and the result is
 * read from the future within 5 seconds. Showing windows and the Robot need a real display.
 */
package com.selnorio.common.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selnorio.graphic.gui.util.AtGuiUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DialogsTest {
    JFrame frame;
    JLabel owner = new JLabel("viewer");

    @Before
    public void setUp() throws Exception {
        onEdt(() -> {
            frame = new JFrame();
            frame.getContentPane().add(owner);
            frame.pack();
            frame.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Runs a call that may open a modal dialog on the event thread, without waiting for it. */
    static <T> CompletableFuture<T> later(Callable<T> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        // invokeLater, not invokeAndWait: a modal dialog blocks its caller until closed, so
        // waiting here would stall the test thread that must press its buttons.
        SwingUtilities.invokeLater(() -> {
            try {
                result.complete(call.call());
            } catch (Exception e) {
                // A thrown exception reaches the test through get, wrapped in an
                // ExecutionException.
                result.completeExceptionally(e);
            }
        });
        return result;
    }

    /** The showing modal dialog, waited for. */
    static JDialog dialog() throws Exception {
        // Polls 100 times at 50 ms, about 5 seconds, and gives null if no dialog shows in that
        // time.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Finds a button by its exact text anywhere in the content pane, or null.
     */
    static JButton button(JDialog dialog, String text) {
        java.util.Vector found = new java.util.Vector();
        AtGuiUtil.findAllComponents(dialog.getContentPane(), JButton.class, found);
        for (Object b : found) {
            if (text.equals(((JButton) b).getText())) {
                return (JButton) b;
            }
        }
        return null;
    }

    @Test
    public void passwordDialogAsksOncePerDocument() throws Exception {
        DocPasswordProviderDialog provider = new DocPasswordProviderDialog(owner);
        Object doc = new Object();
        provider.setDocument(doc);
        // The first request for a document opens the password dialog.
        CompletableFuture<String> first = later(provider::getPassword);
        JDialog dialog = dialog();
        assertEquals("Password", dialog.getTitle());
        onEdt(() -> {
            ((JPasswordField) AtGuiUtil.findComponent(dialog.getContentPane(), JPasswordField.class)).setText("s3cret");
            button(dialog, "OK").doClick();
        });
        assertEquals("s3cret", first.get(5, TimeUnit.SECONDS));

        // the same document is not asked for again, whether set again or not
        assertEquals("s3cret", later(provider::getPassword).get(5, TimeUnit.SECONDS));
        // Each quick answer here shows that no dialog opened, since nothing would press OK and get
        // would time out.
        provider.setDocument(doc);
        assertEquals("s3cret", later(provider::getPassword).get(5, TimeUnit.SECONDS));

        // A different document asks again, and Cancel ends that request with an empty string.
        provider.setDocument(new Object());
        CompletableFuture<String> other = later(provider::getPassword);
        JDialog second = dialog();
        assertNotNull(second);
        onEdt(() -> button(second, "Cancel").doClick());
        assertEquals("", other.get(5, TimeUnit.SECONDS));
    }

    PaperSelectionDialog paperDialog;

    CompletableFuture<Boolean> showPaperDialog() throws Exception {
        onEdt(() -> paperDialog = new PaperSelectionDialog(frame, "Paper", true));
        CompletableFuture<Boolean> result = later(paperDialog::showDialog);
        // Confirms the showing dialog is the one just built, not another window.
        assertTrue(dialog() == paperDialog);
        return result;
    }

    @Test
    public void paperDialogReturnsTheChosenPaperOrientationMarginsAndRange() throws Exception {
        CompletableFuture<Boolean> result = showPaperDialog();
        PrintSetupPanel panel = paperDialog.getSetupPanel();
        PaperSelectionPane paper = panel.getPaperPane();
        onEdt(() -> {
            // Index 3 is Letter in the pane's paper list; the left margin becomes 0.5 inch and the
            // top 0.25, while right and bottom stay at 1.
            paper.paperBox.setSelectedIndex(3);
            paper.landscapeButton.doClick();
            paper.marginSpinners[0].setValue(0.5);
            paper.marginSpinners[2].setValue(0.25);
            // Selects a page range of 2 to 5.
            panel.getRangePane().rangeButton.doClick();
            panel.getRangePane().fromSpinner.setValue(2);
            panel.getRangePane().toSpinner.setValue(5);
        });
        // the preview shows the page turned: wider than tall
        BufferedImage image = new BufferedImage(180, 180, BufferedImage.TYPE_INT_RGB);
        onEdt(() -> {
            PageFormatPreviewPane preview = panel.getPreviewPane();
            // The preview is sized by hand so paintComponent has the 180 by 180 area its scale is
            // worked from.
            preview.setSize(180, 180);
            preview.paint(image.getGraphics());
        });
        int whiteRow = 0;
        int whiteColumn = 0;
        // Counts white pixels along row 90 and down column 90; a Letter page turned landscape
        // gives about 160 across against about 123 down.
        for (int i = 0; i < 180; i++) {
            whiteRow += image.getRGB(i, 90) == Color.white.getRGB() ? 1 : 0;
            whiteColumn += image.getRGB(90, i) == Color.white.getRGB() ? 1 : 0;
        }
        assertTrue(whiteRow > whiteColumn);

        onEdt(() -> panel.getButtonPane().okButton.doClick());
        assertTrue(result.get(5, TimeUnit.SECONDS));
        assertFalse(paperDialog.isShowing());
        assertEquals("Letter", paperDialog.getSelectedPaper2().toString());
        PageFormat pf = paperDialog.getSelectedPageFormat2();
        assertEquals(PageFormat.LANDSCAPE, pf.getOrientation());
        // 11 inches is 792 points; imageable X is the 0.5 inch left margin (36) and Y the 0.25
        // inch top (18), so the width is 792 - 36 - 72 = 684 and the height 612 - 18 - 72 = 522.
        assertEquals(11 * 72, pf.getWidth(), 0.5);
        assertEquals(36, pf.getImageableX(), 0.5);
        assertEquals(18, pf.getImageableY(), 0.5);
        assertEquals(11 * 72 - 36 - 72, pf.getImageableWidth(), 0.5);
        assertEquals(8.5 * 72 - 18 - 72, pf.getImageableHeight(), 0.5);
        assertArrayEquals(new int[] {2, 5}, paperDialog.getPageRange());
    }

    @Test
    public void paperDialogCancelAndCloseBoxReturnFalse() throws Exception {
        CompletableFuture<Boolean> result = showPaperDialog();
        onEdt(() -> button(paperDialog, "Cancel").doClick());
        assertFalse(result.get(5, TimeUnit.SECONDS));
        assertFalse(paperDialog.isShowing());
        // Untouched controls keep their starting values: all pages and portrait.
        assertArrayEquals(new int[] {1, Integer.MAX_VALUE}, paperDialog.getPageRange());
        assertEquals(PageFormat.PORTRAIT, paperDialog.getSelectedPageFormat2().getOrientation());

        result = showPaperDialog();
        // Closing with the window's close box is simulated by a WINDOW_CLOSING event and must also
        // give false.
        onEdt(() -> paperDialog.dispatchEvent(new WindowEvent(paperDialog, WindowEvent.WINDOW_CLOSING)));
        assertFalse(result.get(5, TimeUnit.SECONDS));
        assertFalse(paperDialog.isShowing());
    }

    @Test
    public void pdfParameterDialogOpensAndAnswers() throws Exception {
        AtPdfParameterSelectionDialog pdf = new AtPdfParameterSelectionDialog();
        // invokeAndWait returns after setVisible, so this dialog is shown without blocking its
        // caller.
        onEdt(() -> pdf.setVisible(true));
        assertTrue(pdf.isShowing());
        assertTrue(pdf.isUseCompression());
        assertEquals(8, pdf.getCompressionAlgorithm());
        assertEquals(100, pdf.getScale(), 0);
        assertEquals(1, pdf.getCopies());
        assertEquals(PageFormat.PORTRAIT, pdf.getPageFormat().getOrientation());
    }

    @Test
    public void watermarkPaintsTranslucentRedInTheMiddle() throws Exception {
        TrialWatermarkPanel panel = new TrialWatermarkPanel();
        panel.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        // A white ground first, so a translucent red mark blends to pink: red at 255 with equal
        // green and blue below 255.
        g.fillRect(0, 0, 300, 200);
        onEdt(() -> panel.paint(g));
        int pink = 0;
        int elsewhere = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                Color c = new Color(image.getRGB(x, y));
                boolean translucentRed = c.getRed() == 255 && c.getGreen() > 60 && c.getGreen() < 255
                    && c.getGreen() == c.getBlue();
                // The middle half of the panel, 75 to 225 across and 50 to 150 down.
                boolean middle = x > 75 && x < 225 && y > 50 && y < 150;
                if (translucentRed) {
                    if (middle) {
                        pink++;
                    } else {
                        elsewhere++;
                    }
                }
            }
        }
        // Some pink must be present, and all of it inside the middle.
        assertTrue(pink > 50);
        assertEquals(0, elsewhere);

        // As a glass pane, the content under the mark stays visible and current.
        JPanel content = new JPanel();
        onEdt(() -> {
            content.setBackground(Color.white);
            frame.setContentPane(content);
            frame.setGlassPane(panel);
            panel.setVisible(true);
            frame.setSize(300, 200);
        });
        // Gives the frame time to appear before its content changes.
        Thread.sleep(300);
        onEdt(() -> content.setBackground(Color.green));
        onEdt(() -> content.repaint());
        Robot robot = new Robot();
        // waitForIdle lets the event queue drain, and the sleep lets the screen catch up before
        // the pixel is read.
        robot.waitForIdle();
        Thread.sleep(300);
        Point corner = content.getLocationOnScreen();
        // The pixel is 5 pixels in from the content's corner, outside the middle where the mark is
        // drawn, so only the content's own colour should show there.
        assertEquals(Color.green, robot.getPixelColor(corner.x + 5, corner.y + 5));
    }
}
