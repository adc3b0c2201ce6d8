package com.selnorio.graphic.gui.util;

import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 *
 * A driver that listens for mouse wheel event and scroll the
 * viewable chart accordingly.
 */
public class AtChartMouseWheelDriver implements Serializable{
    
    /**
     * The constructor only registers the listener, and the driver keeps no state. The listener
     * holds references to the scroll pane and the step size.
     */
    public AtChartMouseWheelDriver(JComponent compToScroll, JScrollPane compScroller,
                                    int unitToScroll) {
        compToScroll.addMouseWheelListener(
                new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                if(!(e.getSource() instanceof JComponent)) {
                    return;
                }

                JComponent compToListen = (JComponent) e.getSource();
                // getVisibleRect returns a fresh rectangle, so shifting its y does not move the
                // component itself.
                Rectangle visibleRect = compToListen.getVisibleRect();

                // Only the sign of the wheel movement is used. Each event moves by unitToScroll
                // pixels however many units were turned, and a zero amount scrolls up.
                int scrollAmt = e.getUnitsToScroll();
                if(scrollAmt > 0) {
                    //the wheel has been rotated towards the user(scroll down)
                    visibleRect.y += unitToScroll;
                } else {
                    //the wheel has been rotated away from the user(scroll up)
                    visibleRect.y -= unitToScroll;
                }

                // Scrolling past the top or bottom is left to the viewport to clamp.
                compToListen.scrollRectToVisible(visibleRect);
            }
        });
    }
}
