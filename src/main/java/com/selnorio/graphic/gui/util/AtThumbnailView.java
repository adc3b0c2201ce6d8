package com.selnorio.graphic.gui.util;

import com.selnorio.graphic.gui.model.AtChartModelListener;
import com.selnorio.graphic.gui.model.AtChartObjectEvent;
import com.selnorio.graphic.gui.resource.AtChartResource;
import com.selnorio.utils.AtDebug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class AtThumbnailView
    extends JPanel implements AtChartModelListener, ActionListener, Serializable {
  /**
   * Constants
   */
  private static final String AUTO_SCROLL_CMD = "autoscroll";

  /**
   * The master view component (the one that the AtThumbnailView operates on)
   */
  private JComponent view;

  /**
   * The thumbnail image that is displayed
   */
  private BufferedImage thumbnailImage;

  /**
   * Zoom factors (zoom used for display)
   */
  private double fx = 1.0f;
  private double fy = 1.0f;

  /**
   * The drag border rect
   */
  private Color dragRectColor = new Color(204, 204, 255, 150);

  /**
   * The drag rectangle (inside the master view window)
   */
  private Rectangle dragRect;

  /**
   * (Right-click) popup menu
   */
  private JPopupMenu popup = new JPopupMenu();

  /**
   * Auto-scroll menu item
   */
  private JCheckBoxMenuItem autoScrollMenuItem;

  /**
   * Mouse tracking
   */
  private Point mousePoint;

  /**
   * Constructor
   */
  public AtThumbnailView(JComponent view, Dimension prefSize) {
    this.view = view;
    super.setPreferredSize(prefSize);

    super.addMouseMotionListener(new MouseMotionListener() {
      public void mouseMoved(MouseEvent e) {
        //record the mouse position
        mousePoint = e.getPoint();

        //repaint the view
        repaint();

        //update the master view
        updateMasterView(e);
      }

      public void mouseDragged(MouseEvent e) {
      }
    });

    // Automatic scrolling starts enabled.
    autoScrollMenuItem = new JCheckBoxMenuItem(AtChartResource.MESSAGE_RESOURCE.getText(
        "ENABLE_AUTOSCROLL"),
                                               true);
    autoScrollMenuItem.setActionCommand(AUTO_SCROLL_CMD);
    autoScrollMenuItem.addActionListener(this);
    popup.add(autoScrollMenuItem);

    //add listener:
    addResizeListener();

    //mouse popup listener
    addMouseListener(new PopupMouseHandler());
  }

  /**
   * Overrides finalize()
   */
  protected void finalize() throws Throwable {
    super.finalize();

    view = null;
    thumbnailImage = null;
    popup = null;
  }

  /**
   * Installs a listener for resizing of the master view and of this thumbnail
   */
  private void addResizeListener() {
    ComponentAdapter listener = new ComponentAdapter() {
      int resizedCount = 1;

      // Only resize and show rebuild the thumbnail. Moves, which include scrolling inside the
      // viewport, are ignored.
      public void componentResized(ComponentEvent e) {
        refreshUI();
      }

      int moveCount = 1;

      public void componentMoved(ComponentEvent e) {
      }

      int shownCount = 1;

      public void componentShown(ComponentEvent e) {
        refreshUI();
      }

      int hiddenCount = 1;

      public void componentHidden(ComponentEvent e) {
      }
    };
    view.addComponentListener(listener);
    addComponentListener(listener);
  }

  /**
   * Set/get the color used to draw the active area of the drag screen
   */
  public Color getDragBorderColor() {
    return dragRectColor;
  }

  public void setDragBorderColor(Color dragRectColor) {
    this.dragRectColor = dragRectColor;
  }

  /**
   * Enables/disables automatic scrolling (on mouse move)
   */
  public void setAutomaticScrolling(boolean enabled) {
    autoScrollMenuItem.setState(enabled);
  }

  public boolean isAutoScrollEnabled() {
    return autoScrollMenuItem.getState();
  }

  /**
   * Returns the thumbnail image as it is displayed at this moment. This image appears
   * in the background of the AtThumbnailView component.
   */
  public BufferedImage getThumbnailImage() {
    return thumbnailImage;
  }

  /**
   * Overrides paint()
   */
  public void paint(Graphics g) {
    //gather the info about this
    Dimension size = getSize();

    //paint the internal area
    g.setColor(getBackground());
    g.fillRect(0, 0, size.width, size.height);

    if (thumbnailImage != null) {
      g.drawImage(thumbnailImage, 0, 0, size.width, size.height, this);
    }

    if (mousePoint == null) {
      return;
    }

    JScrollPane scroll = (JScrollPane) AtGuiUtil.getParentForComponent(view, JScrollPane.class);

    if (scroll == null) {
      return;
    }

    //get the suggested bbox
    Rectangle visibleRect = scroll.getViewport().getViewRect();
    // The rectangle is the visible area shrunk by the zoom and centred on the mouse. For example,
    // a 500x300 viewport at zoom 10 gives a 50x30 box.
    int bboxX = mousePoint.x - (int) ((visibleRect.width / fx) / 2.0d);
    int bboxY = mousePoint.y - (int) ((visibleRect.height / fy) / 2.0d);
    int bboxW = (int) (visibleRect.width / fx);
    int bboxH = (int) (visibleRect.height / fy);

    //draw the mouse drag rectangle
    Rectangle mouseRect = new Rectangle(bboxX, bboxY, bboxW, bboxH);
    Graphics2D g2d = (Graphics2D) g;
    g2d.setColor(getDragBorderColor().darker());
    g2d.draw(mouseRect);

    g2d.setColor(getDragBorderColor());
    g2d.fill(mouseRect);

    //save the drag rectangle
    dragRect = mouseRect;
  }

  /**
   * Overrides objectModified()
   */
  public void objectModified(AtChartObjectEvent e) {
    refreshUI();
  }

  /**
   * Overrides objectAdded()
   */
  public void objectAdded(AtChartObjectEvent e) {
    refreshUI();
  }

  /**
   * Overrides objectRemoved()
   */
  public void objectRemoved(AtChartObjectEvent e) {
    refreshUI();
  }

  /**
   * Overrides objectExpansion()
   */
  public boolean objectExpansion(AtChartObjectEvent evt) {
    refreshUI();

    return false;
  }

  /**
   * Draws the entire graph on a buffer, scales that image to the thumbnail view size and
   * then paints the thumbnail image to this component
   */
  public void refreshUI() {
    JScrollPane scroll = (JScrollPane) AtGuiUtil.getParentForComponent(view, JScrollPane.class);

    if (scroll == null) {
      return;
    }
    JViewport viewPortView = scroll.getViewport();
    Rectangle viewPortVisibleRect = scroll.getViewport().getViewRect();
    Dimension viewPortViewSize = scroll.getViewport().getViewSize();

    // An empty view would make BufferedImage throw, so refreshing stops here.
    if ( (viewPortViewSize == null) || (viewPortViewSize.width <= 0) ||
        (viewPortViewSize.height <= 0)) {
      return;
    }

    // Create a buffered image
    BufferedImage image = new BufferedImage(viewPortViewSize.width,
                                            viewPortViewSize.height,
                                            BufferedImage.TYPE_INT_ARGB);

    //get the viewPort/view image
    Graphics imgG = image.getGraphics();

    // the whole chart, not only the part the viewport shows
    view.printAll(imgG);
    imgG.dispose();

    try {
      //paint the image but do not rely on the scaled image: we'll have to synchronize very much in order to avoid concurrency problem
      BufferedImage tinyIcon = new BufferedImage(getWidth(), getHeight(),
          BufferedImage.TYPE_INT_ARGB);

      Graphics g = tinyIcon.getGraphics();
      // White fill first, so transparent areas of the ARGB capture show white rather than the
      // panel background.
      g.setColor(SystemColor.white);
      g.fillRect(0, 0, tinyIcon.getWidth(), tinyIcon.getHeight());
      g.drawImage(image, 0, 0, tinyIcon.getWidth(),
                  tinyIcon.getHeight(), this);
      g.dispose();

      //adjust the thumbnail image
      thumbnailImage = tinyIcon;
    } catch (Throwable t) {
      //e.g. when this panel has no size yet
    }

    //reset the zoom factors
    if ( (getWidth() <= 0) || (getHeight() <= 0)) {
      //do nothing, just display the image:
    } else {
      Dimension thumbnailSize = viewPortView.getSize();

      if ( (thumbnailSize == null) || (thumbnailSize.width == 0) ||
          (thumbnailSize.height == 0)) {
        return;
      }

      // Zoom factors are view pixels per thumbnail pixel. For example, a 2000x1000 view in a
      // 200x100 thumbnail gives fx = fy = 10.
      fx = viewPortViewSize.getWidth() / getWidth();
      fy = viewPortViewSize.getHeight() / getHeight();
    }

    repaint();
  }

  /**
   * Overrides actionPerformed()
   */
  public void actionPerformed(ActionEvent evt) {
    String cmd = evt.getActionCommand();

    // updateMasterView reads the checkbox state directly, so nothing needs to happen here.
    if (cmd.equals(AUTO_SCROLL_CMD)) {
      //handled internally
    }
  }

  /**
   * Updates the master viewer, moving the mouse scrolls the master view
   */
  private void updateMasterView(MouseEvent evt) {
    if (autoScrollMenuItem.isSelected() == false) {
      return;
    }

    // Nothing scrolls until paint has drawn a box at least once, which needs a mouse position and
    // an enclosing scroll pane.
    if (dragRect == null) {
      return;
    }

    // dragRect comes from the last completed paint, because the repaint() requested before this
    // call has not run yet. The box used here may therefore lag one move behind.
    Point p = new Point(dragRect.x, dragRect.y);

    JScrollPane scroll = (JScrollPane) AtGuiUtil.getParentForComponent(view, JScrollPane.class);

    if (scroll == null) {
      return;
    }

    Rectangle viewPortVisibleRect = scroll.getViewport().getViewRect();
    Dimension viewPortViewSize = scroll.getViewport().getViewSize();
    // Maps the box's top-left back into view coordinates. For example, box x 125 at fx 10 becomes
    // view x 1250.
    Point viewPortViewTp = new Point( (int) (fx * p.x), (int) (fy * p.y));

    Rectangle viewRect = scroll.getViewport().getViewRect();

    int viewx = viewPortViewTp.x;
    int viewy = viewPortViewTp.y;

    if (viewx < 0) {
      viewx = 0;
    }

    if (viewy < 0) {
      viewy = 0;
    }

    Rectangle newVisibleRect = new Rectangle(viewx,
                                             viewy,
                                             viewPortVisibleRect.width,
                                             viewPortVisibleRect.height);

    if ( (newVisibleRect.y < 0) || (newVisibleRect.x < 0)) {
      newVisibleRect.y = 0;
      newVisibleRect.x = 0;
    }

    // Pulls the position back so the visible area ends at the view's edge. For example, with a
    // 1000-high view and a 300-high viewport, y is at most 700.
    if ( (newVisibleRect.y + newVisibleRect.height) > viewPortViewSize.height) {
      int deltaY = (newVisibleRect.y + newVisibleRect.height) -
          viewPortViewSize.height;
      newVisibleRect.y -= deltaY;
    }

    if ( (newVisibleRect.x + newVisibleRect.width) > viewPortViewSize.width) {
      int deltaX = (newVisibleRect.x + newVisibleRect.width) -
          viewPortViewSize.width;
      newVisibleRect.x -= deltaX;
    }

    scroll.getViewport().setViewPosition(new Point(newVisibleRect.x,
        newVisibleRect.y));

  }

  /**
   * Mouse popup and mouse button handlers
   */
  private void handleMiddleMouseButtonPress(MouseEvent evt) {
  }

  private void handleLeftMouseButtonPress(MouseEvent evt) {

  }

  private void handleRightMouseButtonPress(MouseEvent evt) {
    popup.show(evt.getComponent(), evt.getX(), evt.getY());
  }

  /**
   * Handle popup mouse actions
   */
  class PopupMouseHandler
      extends MouseAdapter implements Serializable {
    /**
     * The button handlers run on press, so the popup opens on mouse down.
     */
    public void mousePressed(MouseEvent e) {
      int mouseButton = e.getButton();

      if (mouseButton == MouseEvent.BUTTON1) { // Left mouse button
        handleLeftMouseButtonPress(e);
      } else if (mouseButton == MouseEvent.BUTTON2) { // Middle mouse button
        handleMiddleMouseButtonPress(e);
      } else if (mouseButton == MouseEvent.BUTTON3) { // Right mouse button
        handleRightMouseButtonPress(e);
      } else {
        AtDebug.debug("Unknown button mask");
      }
    }
  }

}
