package com.selnorio.graphic.gui;

import com.selnorio.graphic.common.JGraphLicenseVerifier;
import com.selnorio.graphic.gui.layout.AtChartLayout;
import com.selnorio.graphic.gui.model.AtChartModelListener;
import com.selnorio.graphic.gui.model.AtChartObject;
import com.selnorio.graphic.gui.model.AtChartObjectEvent;
import com.selnorio.graphic.gui.model.AtExpandableNodeObject;
import com.selnorio.graphic.gui.model.AtJGraphModel;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeCollapseEvent;
import com.selnorio.graphic.gui.model.AtNodeCollapseListener;
import com.selnorio.graphic.gui.model.AtNodeExpansionEvent;
import com.selnorio.graphic.gui.model.AtNodeExpansionListener;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.DefaultExpandableLayoutAdapter;
import com.selnorio.graphic.gui.selection.AtChartSelectionModel;
import com.selnorio.graphic.gui.selection.AtDefaultChartSelectionModel;
import com.selnorio.graphic.gui.util.AtGuiUtil;
import com.selnorio.graphic.gui.util.AtThumbnailView;
import com.selnorio.utils.AtDebug;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.tree.ExpandVetoException;

/**
 * This is the main class for display the chart. 
 * An instance of this class imples a chart view. In order to display a chart==>you need to
 * <OL>
 *  <LI> create a AtJGraphModel</LI>
 *  <LI> create a chart by calling new AtJGraph(anInstanceOfAtJGraphModel)
 *  <LI> add the chart to a Container(say a JFrame)</LI>
 * </OL>
 * 
 * <P>To get a preview of the chart, a thumbnail view is also a component
 * of this class which you can call <CODE>AtJGraph.getThumbnailView</CODE>.
 * </P> 
 * @see AtJGraphModel
 * @see AtChartLayout
 */
public class AtJGraph extends JPanel implements Serializable {
    // AtJGraph non-transient member variable
    private Vector expansionListeners = new Vector();
    private Vector collapseListeners = new Vector();

    /**
     * Field initializers run before the constructor body. The finder reads the model through
     * getChartModel at call time, so it follows later setChartModel calls.
     */
    private NetworkNodeFinder finder = new NetworkNodeFinder();
    private NetworkChartPopup popup = new NetworkChartPopup();
    
    	//Convenient pointer to ourself for inner classes to get access to
    	//the treegraph's methods.
	private AtJGraph chart;    
	
    private AtThumbnailView thumbnailView;

    private AtJGraphModel chartModel;
    private AtChartLayout chartLayout;
    private boolean antiAliased=true;
    private AtChartSelectionModel selectionModel;
    private boolean mouseDragEnabled = true;
    private boolean outsideViewMouseDragAllowed = true;
    private boolean defaultSelectionEnabled = true;
    private ExpansionCollapseHandler expansionCollapseHandler;
    private ChartModelListener modelListener = new ChartModelListener();
	int updateCount=0;
    
    /**
     * Construct an empty TreeGraph object.
     */
    public AtJGraph() {
        this(new AtJGraphModel());
    }
    /**
     * Construct a TreeGraph object with the specified Nodes and Links to be
     * displayed.
     *
     * @param nodes Vector of AtChartObject representing nodes.
     * @param links Vector of AtChartObject representing links.
     */
    public AtJGraph( Vector nodes, Vector links ) {
        this(new AtJGraphModel(nodes, links));
    }

    /**
     * Construct a TreeGraph object associated with the specified
     * AtJGraphModel.
     *
     * @param chartModel AtJGraphModel.
     * @see AtJGraphModel
     */
    public AtJGraph( AtJGraphModel chartModel ) {

        //Checks the license first and throws RuntimeException if the license
        // check failed.
		try {
			// Any Throwable from the check, Errors included, becomes a RuntimeException carrying
			// only its message. Construction stops before any field or listener is set up.
			JGraphLicenseVerifier.checkSecurity();
        } catch(Throwable ex) {
            AtDebug.debug( "AtJTreeGraph: security check failed...");        	
            throw new RuntimeException(ex.getMessage());
        }
		//end of license check
		
        setLayout(new SpringLayout());
        super.setAutoscrolls(true);
        // Focusable is required so that grabFocus in SelectionMouseHandler can move keyboard focus
        // to the chart.
        super.setFocusable(true);

        // Must be set before the ToolTipListener is built, because its constructor registers
        // itself through this field.
        chart = this;

        // The model is not checked. A null model fails at the addModelListener call below with a
        // NullPointerException.
        this.chartModel = chartModel;
        chartLayout = new DefaultExpandableLayoutAdapter();
        addResizeListener();
        addMouseListener(new SelectionMouseHandler());
        expansionCollapseHandler = new ExpansionCollapseHandler();
        addMouseListener(expansionCollapseHandler);
 
        chartModel.addModelListener(modelListener);
        addMouseListener(new ToolTipListener());

        // createDefaultSelectionModel is overridable and called from the constructor, so an
        // override runs before any subclass fields are initialized.
        selectionModel = createDefaultSelectionModel();
        // The thumbnail is 150x150. It gets model events through the next line, which is how it
        // stays current on add, delete and modify.
        thumbnailView = new AtThumbnailView(chart, new Dimension(150,150));
        chartModel.addModelListener(thumbnailView);

    }
    /**
     * Every resize re-runs the current layout on the whole model. A null layout skips it.
     */
    private void addResizeListener(){
        super.addComponentListener(
            new ComponentAdapter(){
               int resizedCount = 1; 
            	public void componentResized(ComponentEvent e) {
                	 if (AtJGraph.this.chartLayout!=null)
                	  AtJGraph.this.chartLayout.doLayout(AtJGraph.this.chart, AtJGraph.this.chartModel);                	
				}
               int moveCount = 1; 
				public void componentMoved(ComponentEvent e) {					
					
				}
               int shownCount = 1; 
				public void componentShown(ComponentEvent e) {
					
				}
               int hiddenCount = 1; 
				public void componentHidden(ComponentEvent e) {
				}
            }
        );
    }
    public void paintComponent(Graphics g){
      	super.paintComponent(g);
      	redraw(g, getViewPortRect());
    }

    private void redraw(Graphics g, Rectangle visibleRect){    	
        if (isAntiAliased())
     	  AtGuiUtil.applyAntiAlias(g);

        
        //Draw links
        Enumeration links =  chartModel.getLinks();
        while (links!=null && links.hasMoreElements()){
            AtChartObject alink = (AtChartObject)links.nextElement();
            alink.draw(g);            
        }
        
        //Draw nodes
        Enumeration nodes =  chartModel.getNodes();
        while (nodes!=null && nodes.hasMoreElements()){
            AtChartObject aNode = (AtChartObject)nodes.nextElement();
            aNode.draw(g);
        }
    	
    }
    /**
     * Returns the enclosing scroll pane's viewport rectangle, or the screen size at the origin
     * when there is none, grown by 200 on each side. An 800x600 viewport at (0,0) becomes
     * (-200,-200,1200,1000).
     */
    private Rectangle getViewPortRect(){
		JScrollPane chartScrollPane =(JScrollPane)AtGuiUtil.getParentForComponent(this, JScrollPane.class);
		Rectangle visibleRect = null;
		if (chartScrollPane != null){
			visibleRect = chartScrollPane.getViewport().getVisibleRect();
		}
		else{ //the parent is not a ScrollPane
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			visibleRect = new Rectangle(0, 0, screenSize.width, screenSize.height);
		}
		visibleRect.grow(200, 200);
		return visibleRect;
    }
     /**
     * Return the thumbnail view of this chart. The thumbnail view can be 
     * displayed at any time-the view will be updated only when you 
     * add, delete and modify the objects. normally you can display the 
     * thumnail view in a popup window.
     *
     * @return the thumbnail view.
     * @see AtThumbnailView
     */
    public AtThumbnailView getThumbnailView(){
    	return thumbnailView;
    }
    /**
     * Overload this to create your own AtChartSelectionModel.
     *
     * @return the default implementation of AtChartSelectionModel.
     * @see AtChartSelectionModel
     */
    protected AtChartSelectionModel createDefaultSelectionModel() {
        return new AtDefaultChartSelectionModel();
    }
    /**
     * Return the associated AtJGraphModel.
     *
     * @return AtJGraphModel.
     * @see AtJGraphModel
     */
    public AtJGraphModel getChartModel() {
        return chartModel;
    }

	/**
	 * Get selection model for this chart view.
	 * @return selection model for this chart
	 * @see AtChartSelectionModel
	 */
    public AtChartSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /**
     * Set the associated AtJGraphModel.
     *
     * @param chartModel AtJGraphModel.
     * @see AtJGraphModel
     */
    public void setChartModel(AtJGraphModel chartModel) {
        // The chart and its thumbnail follow the new model, then the chart is laid out and repainted.
        this.chartModel.removeModelListener(modelListener);
        this.chartModel.removeModelListener(thumbnailView);
        this.chartModel = chartModel;
        chartModel.addModelListener(modelListener);
        chartModel.addModelListener(thumbnailView);
        refreshUI();
        thumbnailView.refreshUI();
    }
    /**
     * Bounding boxes are resized first, then the layout runs on the current model.
     */
    private void revalidateAndUpdateLinks(){
        updateLinkBBoxes();
        if (chartLayout!=null)
            chartLayout.doLayout(chart, getChartModel());                        
    }
    /**
     * Top-level links are resized first. Then each expandable node and its expanded subtree is
     * resized.
     */
    private void updateLinkBBoxes(){
        AtChartObject[] links = getChartModel().toLinks();
        for(int i=0; links != null && i<links.length; i++){
            if (links[i] instanceof AtLinkObject){
                AtLinkObject aLink = (AtLinkObject)links[i];
                aLink.resizeBoundingBox();
            }
        }
        AtChartObject[] nodes = getChartModel().toNodes();
        for(int i=0; nodes != null && i<nodes.length; i++){
            if (nodes[i] instanceof AtExpandableNodeObject){
                AtExpandableNodeObject expNode = (AtExpandableNodeObject)nodes[i];
                updateLinkBbox(expNode);
            }            
        }        
    }
    private void updateLinkBbox(AtExpandableNodeObject expNode){
        expNode.resizeBoundingBox();            
        // A collapsed node resizes only its own box. Its links and children are left as they are
        // until it is expanded.
        if (expNode.isExpanded()){
            AtLinkObject[] expLinks = expNode.getLinks();
            for(int i=0; expLinks != null && i<expLinks.length; i++){
                expLinks[i].resizeBoundingBox();
            }            
        }
        if (expNode.isExpanded()){
            AtExpandableNodeObject[] expChildNodes = expNode.getChilds();
            for(int i=0; expChildNodes != null && i<expChildNodes.length; i++){
                updateLinkBbox(expChildNodes[i]);
            }                    
        } 
    }
    /**
     * Refresh the UI of the chart(by re-apply chart layout, repaint the chart, etc).
     */
    private void refreshUI(){
        // Unlike refresh, this also re-runs the layout.
        revalidateAndUpdateLinks();   
        repaint();
    }
    /**
     * Refresh the UI of the chart(by updating link bounding boxes and repainting the chart).
     */
    public void refresh(){
        // Resizes bounding boxes and repaints without re-running the layout.
        updateLinkBBoxes();
        repaint();
    }
    /**
     * Adds a MouseListener to this chart.
     *
     * @param l MouseListener to be added.
     */
	public void addChartMouseListener(MouseListener l){
		addMouseListener(l);
	}
	/**
	 * Removes a MouseListener previously added with addChartMouseListener.
	 * @param l MouseListener to be removed.
     * @see #addChartMouseListener
	 */
	public void removeChartMouseListener(MouseListener l){
		removeMouseListener(l);
	}
	/**
	 * Set a chart layout.
	 * @param chartLayout a class that impls the AtChartLayout-interface. Client can
	 * write his own layout class, and pass it to the chart.
	 */
    public void setChartLayout(AtChartLayout chartLayout) {
        this.chartLayout = chartLayout;
        if (this.chartLayout!=null)
     	  this.chartLayout.doLayout(chart, getChartModel());
    }
    /**
     * return the current chartLayout.
     *
     * @return the current chartLayout
     */
    public AtChartLayout getChartLayout() {
        return chartLayout;
    }
    /**
     * Add nodeExpansionListener for this chart. The expansion listener would
     * be called before the object in question is expanded/collpased>There 
     * are two types of event you can get notified: nodeWillExpand and nodeExpanded
     * 
     *
     * @param l AtNodeExpansionListener.
     * @see AtNodeExpansionListener
     */
    public void addNodeExpansionListener(AtNodeExpansionListener l) {
        // Duplicates are ignored by equals, so remove takes out the only copy.
        if (!expansionListeners.contains(l)) {
            expansionListeners.add(l);
        }
    }
    /**
     * Remove (one of the) nodeExpansionListener for this chart.
     *
     * @param l AtNodeExpansionListener.
     * @see AtNodeExpansionListener
     * @see #addNodeExpansionListener
     */
    public void removeExpansionListener(AtNodeExpansionListener l) {
        expansionListeners.remove(l);
    }

    /**
     * Remove all nodeExpansionListeners for this chart.
     * @see AtNodeExpansionListener
     * @see #addNodeExpansionListener
     */
    public void removeAllExpansionListeners() {
        expansionListeners.clear();
    }

    /**
     * Listeners run in the order they were added. The first veto stops the remaining listeners and
     * the layout's objectWillExpand, and the exception reaches the caller unchanged.
     */
    private void notifyNodeWillExpand(AtNodeExpansionEvent evt) throws ExpandVetoException{
        for(int i=0; i<expansionListeners.size(); i++){
            AtNodeExpansionListener l =
                (AtNodeExpansionListener)expansionListeners.get(i);
            try{
                l.nodeWillExpand(evt);
            }catch(ExpandVetoException ex){throw ex;}
        }            
        // instanceof is false for a null layout, so this also works as the null test.
        if (chartLayout instanceof AtChartLayout)
        	chartLayout.objectWillExpand(chart, evt.getExpansionNode(), chartModel);                    
    }
    private void notifyNodeExpanded(AtNodeExpansionEvent evt){
        for(int i=0; i<expansionListeners.size(); i++){
            AtNodeExpansionListener l =
                (AtNodeExpansionListener)expansionListeners.get(i);
            l.nodeExpanded(evt);
        }
        if (chartLayout instanceof AtChartLayout)
        	chartLayout.objectExpanded(chart, evt.getExpansionNode(), chartModel);                    
    }
    /**
     * Add nodeCollapseListener for this chart. The collapse listener would
     * be called before the object in question is collpased/ two types of event
     * you can get notified: nodeWillCollapse and nodeCollapsed.
     *
     * @param l AtNodeCollapseListener.
     * @see AtNodeCollapseListener
     */
    public void addNodeCollapseListener(AtNodeCollapseListener l) {
        if (!collapseListeners.contains(l)) {
            collapseListeners.add(l);
        }
    }

    /**
     * Remove nodeCollapseListener for this chart.
     *
     * @param l AtNodeCollapseListener.
     * @see AtNodeCollapseListener
     * @see #addNodeCollapseListener
     */
    public void removeCollapseListener(AtNodeCollapseListener l) {
        collapseListeners.remove(l);
    }
    /**
     * Remove all nodeCollapseListeners for this chart.
     * @see AtNodeCollapseListener
     * @see #addNodeCollapseListener
     */
    public void removeAllCollapseListeners() {
        collapseListeners.clear();
    }
    private void notifyNodeWillCollapse(AtNodeCollapseEvent evt) throws ExpandVetoException{
        for(int i=0; i<collapseListeners.size(); i++){
        	AtNodeCollapseListener l =
                (AtNodeCollapseListener)collapseListeners.get(i);
            try{
                l.nodeWillCollapse(evt);
            }catch(ExpandVetoException ex){throw ex;}
        }            
        if (chartLayout instanceof AtChartLayout)
        	chartLayout.objectWillCollapse(chart, evt.getCollapseNode(), chartModel);                    
    }
    private void notifyNodeCollapsed(AtNodeCollapseEvent evt){
        for(int i=0; i<collapseListeners.size(); i++){
        	AtNodeCollapseListener l =
                (AtNodeCollapseListener)collapseListeners.get(i);
            l.nodeCollapsed(evt);
        }
        if (chartLayout instanceof AtChartLayout)
        	chartLayout.objectCollapsed(chart, evt.getCollapseNode(), chartModel);                    
    }
    /**
     * Specifies if you want the objects, i.e. links, nodes to be draw in
     * anti-aliasing mode.
     *
     * @param antiAliased a flag indicate if we want objects to be drawn in anti-aliased mode.
     */
    public void setAntiAliased( boolean antiAliased ) {
        this.antiAliased = antiAliased;
    }

    /**
     * Return true if the objects, i.e. links, nodes to be drawn in
     * anti_aliasing mode.
     *
     * @return boolean a flag that indicate whether the objects should be drawn in aliased mode or not.
     */
    public boolean isAntiAliased() {
        return antiAliased;
    }
    /**
     * Get pop for this object. You can then add menu-items to the popup
     * as your wish.
     * 
     * @return the JPopupMenu for this object.
     */
    public JPopupMenu getPopup(){
        return popup.getPopup();
    }
    /**
     * Enable/disable mouse drag(as hand) for this object(by default, it's enabled).
     */
    public void setMouseDragEnabled(boolean mouseDragEnabled){
        this.mouseDragEnabled = mouseDragEnabled;   
    }
    /**
     * Return true if mouse drag has been enabled.
     */
    public boolean isMouseDragEnabled(){
        return mouseDragEnabled;
    }    
    /**
     * Enable/disable the user to drag the view to the background-the area that
     * has no chart object(by default, it's allowed).
     */
    public void setOutsideViewMouseDragAllowed(boolean allowed){
        outsideViewMouseDragAllowed = allowed;   
    }
    /**
     * Return true if the mouse drag to background area(which has no chart object)
     * has been allowed.
     */
    public boolean isOutsideViewMouseDragAllowed(){
        return outsideViewMouseDragAllowed;
    }    
    //--------------------------------------------------------------------------
    //
    //                          Find utilities
    //
    //--------------------------------------------------------------------------
    /**
     * Find all objects at where the mouse is.
     * @param evt MouseEvent.
     * @see MouseEvent
     * @return an array of AtChartObject correspond to the MouseEvent.
     * @see AtChartObject
     */
    public AtChartObject[] findObjectsAt(MouseEvent evt){
        return finder.findObjectsAt(evt.getPoint());
    }
    /**
     * Find all objects at a point(could be used to validate client-correct-input, say text-input).
     * @param p Point to test.
     * @return an array of AtChartObject containing the point.
     * @see AtChartObject
     */
    public AtChartObject[] findObjectsAt(Point p){
        return finder.findObjectsAt(p);
    }
    /**
     * Find all objects that matches the specified name.
     * @param name String equality comparison will be used to test if the names matched.
     * @return an array of AtChartObject with the given name.
     * @see AtChartObject
     */
    public AtChartObject[] findByName(String name){
        return finder.findByName(name);
    }
    /**
     * Find all objects whose names contains the specified string.
     * @param subStrToMatch substring to match.
     * @return an array of AtChartObject whose names contain the substring.
     * @see AtChartObject
     */
    public AtChartObject[] findByNameSubstring(String subStrToMatch){
        return finder.findByNameSubstring(subStrToMatch);
    }
    /**
     * Find all objects that matches the specified diaplayName.
     * @param displayName String equality comparison will be used to test if the displayNames matched.
     * @return an array of AtChartObject correspond to the SearchTerm.
     * @see AtChartObject
     */
    public AtChartObject[] finfByDisplayName(String displayName){
        return finder.findByDisplayName(displayName);
    }
    /**
     * Find all objects whose display names contain the specified string.
     * @param subStrToMatch substring to match.
     * @return an array of AtChartObject correspond to the SearchTerm.
     * @see AtChartObject
     */
    public AtChartObject[] findByDisplayNameSubstring(String subStrToMatch){
        return finder.findByDisplayNameSubstring(subStrToMatch);
    }
    /**
     * Get an array of selected object. If you would like to use the DEFAULT
     * simple selection, you can get the selected objects from this method(be sure to 
     * have defaultSelectionEnabled).
     * 
     * @return an array of selected objects.
     * @see AtChartObject
     */
    public AtChartObject[] getSelectedObjects(){
        return finder.getSelectedObjects();
    }
    /**
     * Clear selection. If you would like to use the DEFAULT
     * simple selection, you can call this method to clear all selections(be sure to 
     * have defaultSelectionEnabled).
     */
    public void clearSelection(){
        finder.clearSelection();
        repaint();
    }    
    /**
     * Set objects in an array of AtChartObjects selected. If you would like to use the DEFAULT
     * simple selection, you can call this method to set all as selected(be sure to 
     * have defaultSelectionEnabled).
     * 
     * @param chartObjects array of AtChartObject you want to modify their selection status.
     * @param selected a boolean denoting whether the objects should be selected or not
     * @see AtChartObject
     */
    public void setObjectsSelected(AtChartObject[] chartObjects, boolean selected){
        finder.setObjectsSelected(chartObjects, selected);
    }
    /**
     * Set an object(given its reference) selected. If you would like to use the DEFAULT
     * simple selection, you can call this method to set as selected(be sure to 
     * have defaultSelectionEnabled).
     * 
     * @param chartObject AtChartObject you want to modify its selection status.
     * @param selected a boolean denoting whether the object should be selected or not
     * @see AtChartObject
     */
    public void setObjectSelected(AtChartObject chartObject, boolean selected){
        // Null is ignored. Otherwise the whole chart is laid out again and repainted.
        if (chartObject != null){
          chartObject.setSelected(selected);
          refreshUI();
        }
    }

	/**
	 * Make the chart scroll to a given object to let the object in question visible.
	 * @param chartObject AtChartObject you want scroll to.
     * @see AtChartObject
	 */
    public void scrollObjectToVisible(AtChartObject chartObject){
        finder.scrollObjectToVisible(chartObject);
    }
    /**
     * Set path visible or not. You can get an array of AtChartObjects by using
     * the find methods of this class and then use this method to show or hide
     * a path.
     * @param path an array of AtChartObject that represents the path.
     * @param visible true to indicate you want to make the path visible.
     * @see AtChartObject
     */
    public void setPathVisible(AtChartObject[] path, boolean visible){
    	setPathVisible(path, visible, false);
    }
    /**
     * Set path visible or not. You can get an array of AtChartObjects by using
     * the find methods of this class and then use this method to show or hide
     * a path.
     * @param path an array of AtChartObject that represents the path.
     * @param visible true to indicate you want to make the path visible.
     * @param hideOthers true to indicate to hide other objects except a given path.
     * 		  this could be useful in such a scenario: you are trying to find the
     * 		  shortest path between two nodes, when the shortest path being
     * 		  evaluated, you may want to hide other object.
     * @see AtChartObject
     */
    public void setPathVisible(AtChartObject[] path, boolean visible, boolean hideOthers){
        finder.setPathVisible(path, visible, hideOthers);     
    }
    /**
     * Set one object visible or not.
     * @param chartObject an chart-object to be evaluated.
     * @param hide true to indicate you want to make the object visible.
     * @see AtChartObject
     */
    public void setObjectVisible(AtChartObject chartObject, boolean hide){
        // The flag is passed straight to setVisible, so true makes the object visible.
        finder.setObjectVisible(chartObject, hide);
    }
    /**
     * Set all objects visible or not.
     * @param visible true to indicate you want to make the objects visible.
     */
    public void setAllObjectsVisible(boolean visible){
        finder.setAllObjectsVisible(visible);           
    }
    /**
     * Enable/disable the default mouse selection handling.
     */
    public void setDefaultSelectionEnabled(boolean enable){
        defaultSelectionEnabled = enable;
    }
    /**
     * Return true if the default mouse selection handling is enabled.
     */
    public boolean isDefaultSelectionEnabled(){
        return defaultSelectionEnabled;
    }

	//Selection modes: 0 none, 1 single, 2 multiple
    private class SelectionMouseHandler extends MouseAdapter implements Serializable {

    	SelectionMouseHandler(){
    	}

		/**
		 * Any button press takes focus, even one that selects nothing.
		 */
		public void mousePressed(MouseEvent evt){
			grabFocus();
		}
		public void mouseEntered(MouseEvent e){
		}
		public void mouseClicked(MouseEvent e){
		    int mouseButton = e.getButton();

            if(mouseButton == MouseEvent.BUTTON1)
            {
                handleLeftMouseButtonRelease(e);
            }
            else if(mouseButton == MouseEvent.BUTTON2)
            {
                handleMiddleMouseButtonRelease(e);
            }
            else if(mouseButton == MouseEvent.BUTTON3)
            {
                handleRightMouseButtonRelease(e);
            }
            else
            {
                AtDebug.debug("Unknown button mask");
            }
            // Repaints after every click, unknown buttons included. Selection changes made below
            // rely on this repaint.
            repaint();
		}
        /**
         * Do selection based on the selection mode
         */
        void handleLeftMouseButtonRelease(MouseEvent evt){

            // MOUSE_SELECTION_NONE returns before the default-selection flag is consulted.
            int selectionMode = selectionModel.getSelectionMode();
            if (selectionMode == AtChartSelectionModel.MOUSE_SELECTION_NONE)
                return;

            if (!isDefaultSelectionEnabled())
           		return;
			
            if (selectionMode == AtChartSelectionModel.SINGLE_SELECTION) {
                selectSingle(evt);
            } else if (selectionMode == AtChartSelectionModel.MULTIPLE_SELECTION) {
                // With Ctrl held, every object under the point is toggled, not just the first.
                // Nothing else is cleared.
                boolean ctrlDown = evt.isControlDown();
                if (ctrlDown) { //ctrl down means the multiple selection is on...
                    AtChartObject[] selectedObjects = finder.findObjectsAt(evt.getPoint());
                    for(int i=0; (selectedObjects != null) && (i<selectedObjects.length); i++){
                        if (selectedObjects[i] != null){
                            boolean selected = selectedObjects[i].isSelected();                    
                            if (selected)                   
                                selectedObjects[i].setSelected( false );
                            else 
                                selectedObjects[i].setSelected( true );                                    
                        }
                    }
                } else {
             		selectSingle(evt);
                }
            }
        }
        void handleMiddleMouseButtonRelease(MouseEvent evt){
        }
        void handleRightMouseButtonRelease(MouseEvent evt){
        	popup.showPopup(evt);
        }
        
        /**
         * Only the first hit is selected. The order is each top-level object followed by its
         * matching descendants. A click on empty space leaves the current selection unchanged.
         */
        void selectSingle(MouseEvent evt){

            AtChartObject[] selectedObjects = finder.findObjectsAt(evt.getPoint());
            AtChartObject selectedObject = null;
            if (selectedObjects!=null && selectedObjects.length>0){
                selectedObject = selectedObjects[0];
                clearSelection();    	//clear previous selection(if there are any)                                
            	selectedObject.setSelected(true);                            
        	}            
        }
        
    }//end of inner class 'SelectionMouseHandler'
    /**
     * At most one node is toggled per click: the first in toNodes order whose own tree sign, or a
     * descendant's, contains the point.
     */
    private class ExpansionCollapseHandler extends MouseAdapter implements Serializable {
    	ExpansionCollapseHandler(){
    		
    	}
    	public void mouseClicked(MouseEvent e){
            Point point = e.getPoint();
    		AtExpandableNodeObject  expNode = null;
    		AtChartObject[] objs = getChartModel().toNodes();
			for(int i=0; (objs!=null) && i<objs.length; i++){
				if (objs[i] instanceof AtExpandableNodeObject){
					expNode = handleExpandCollapse((AtExpandableNodeObject)objs[i], point);
                    if (expNode != null)
    					break;
				}
			}    	
            if (expNode != null)
                expNode.toggleExpansion();
    	}
    	/**
    	 * A node's own sign is tested before its children's. Children are searched depth-first
    	 * only while the node is expanded; a hidden node and its children draw no sign to click.
    	 */
    	AtExpandableNodeObject handleExpandCollapse( AtExpandableNodeObject aNode, Point point){

    		AtExpandableNodeObject expNode = aNode;
			if (!expNode.isVisible())
				return null;
			boolean clickedOnTreeSign = expNode.isClickedOnTreeSign(point);
			if (clickedOnTreeSign)
				return expNode;
			if (!expNode.isExpanded())
				return null;
    		//pass the test on the child and its descendants
    		AtExpandableNodeObject[] childs = expNode.getChilds();
            for(int childIdx=0; (childs!=null) && (childIdx<childs.length); childIdx++){
                AtExpandableNodeObject expandNode =
                    handleExpandCollapse(childs[childIdx], point);
                if (expandNode != null)
                    return expandNode;
            }
            return null;
    	}
    }//end of ExpansionCollapseHandler
    
    /**
     * Besides tooltips, this handles panning by drag on the background.
     */
    private class ToolTipListener extends MouseAdapter implements MouseMotionListener  {

		boolean handCursor = false;
        Point lastDragPoint; 
		public ToolTipListener(){
			// Motion registration is needed because mouseDragged and mouseMoved are motion events.
			AtJGraph.this.chart.addMouseListener(this);
			AtJGraph.this.chart.addMouseMotionListener(this);			
		}
		public void mousePressed(MouseEvent evt){

		    if (evt.getButton() != MouseEvent.BUTTON1)
                return;
            AtChartObject[] objectsAtMousePoint = finder.findObjectsAt(evt.getPoint());
			// Panning starts only for button 1 on a spot with no object, a null or empty result,
			// while dragging is enabled.
			if ((objectsAtMousePoint == null || objectsAtMousePoint.length == 0) && isMouseDragEnabled()){
				AtJGraph.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
				handCursor = true;
			}			
		}
		public void mouseReleased(MouseEvent evt){
			if (handCursor){

				handCursor = false;
				AtJGraph.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			// Cleared on every release so that the next drag starts from its own first point.
			lastDragPoint = null;
		}
		public void mouseDragged(MouseEvent e){
			if (!handCursor)
				return;


			// Measured on the screen: the chart's own coordinates shift with each scroll made here.
			Point dragPoint = e.getLocationOnScreen();

			// The first drag event after a press only records a point. Scrolling starts with the
			// second event, so one event of movement is always skipped.
			if (lastDragPoint == null){
				lastDragPoint = dragPoint;
				return;
			}
			// dx is the last point minus the current one, so the view moves against the mouse.
			// Dragging right from x=100 to x=110 gives dx = -10, which shifts the visible
			// rectangle 10 px left and makes the content follow the hand.
			int dx = lastDragPoint.x - dragPoint.x;
			int dy = lastDragPoint.y - dragPoint.y;

			Rectangle visibleRect = AtJGraph.this.getVisibleRect();
			visibleRect.x += dx;
			visibleRect.y += dy;

			JScrollPane viewScroller = (JScrollPane)AtGuiUtil.getParentForComponent(AtJGraph.this.chart, JScrollPane.class);
			// Without an enclosing scroll pane, dragging changes nothing.
			if (viewScroller != null)
				AtJGraph.this.scrollRectToVisible(visibleRect);
			lastDragPoint = dragPoint;
		}
		public void mouseMoved(MouseEvent e) {
            AtChartObject[] chartObjects = finder.findObjectsAt(e.getPoint());
            // The tooltip comes from the first object under the pointer. With none, the tooltip is
            // cleared.
            if ((chartObjects != null) && (chartObjects.length >0) ){
                String toolTip = chartObjects[0].getToolTipText();
                AtJGraph.this.setToolTipText(toolTip);
            } else{
                AtJGraph.this.setToolTipText(null);
            }
       }
    }//end of ToolTipListener
    /**
     * default implentation of the popup menu
     */
    private class NetworkChartPopup implements ActionListener, Serializable{

        /**
         * default implementation of popup.
         */
        public JPopupMenu popup = new JPopupMenu();

        public NetworkChartPopup(){
        }
        public void actionPerformed(ActionEvent evt){

        }
        /**
         * Get popup for this object.
         */
        JPopupMenu getPopup(){
            return popup;
        }
        void showPopup(MouseEvent evt){
            if (popup.getComponentCount() > 0)
                popup.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }
    /**
     * a helper class that finds nodes, links by e.g. searching name, display-name,
     *  containing a point, etc.
     */
    private class NetworkNodeFinder implements Serializable{

        public NetworkNodeFinder(){
        }
        /**
         * Find all objects containing a point. This point could be the
         * currently-mouse-pointed-point OR ANY OTHER POINT, as it does not
         * necessarily need to be the mouse-pointed point.
         *
         * @param p point to search.
         * @return an array of AtChartObject that contain point p.
         */
        AtChartObject[] findObjectsAt(Point p) {
            // Null point or null model yields null rather than an empty array.
            if (p == null)
                return null;
            AtJGraphModel model = getChartModel();
            if (model==null)
                return null;

            ArrayList list = new ArrayList();
            AtChartObject[] chartObjects = model.getObjects();
            for(int i=0; chartObjects!=null && i<chartObjects.length; i++){
                AtChartObject anObject = chartObjects[i];
                if (anObject!=null && anObject.contains(p))
                    list.add(anObject);

                // Descendants are searched even when the expandable node itself does not contain
                // the point, whatever their expansion or visibility.
                if (anObject instanceof AtExpandableNodeObject){
                    findInExpandableNode((AtExpandableNodeObject)anObject, list, p);
                }
            }
            return convertToArray(list);
        }
        /**
         * Each child subtree is searched before this node's own links, and that fixes the result
         * order. A null child returns at once.
         */
        private void findInExpandableNode(AtExpandableNodeObject expNode, List listToAdd, Point p){
            if (expNode==null)
                return;

            AtExpandableNodeObject[] childs = expNode.getChilds();
            for(int i=0; childs!=null && i<childs.length; i++){
                AtExpandableNodeObject aChild = childs[i];
                if (aChild!=null && aChild.contains(p))
                    listToAdd.add(aChild);
                findInExpandableNode(aChild, listToAdd, p);
            }
            AtLinkObject[] childLinks = expNode.getLinks();
            for(int i=0; childLinks!=null && i<childLinks.length; i++){
                AtLinkObject aChildLink = childLinks[i];
                if (aChildLink!=null && aChildLink.contains(p))
                    listToAdd.add(aChildLink);
            }

        }
        /**
         * Find all objects whose name equals the given string, note that
         * the match is case-sensitive.
         *
         * @param nameToSearch the string to search.
         * @return an array of AtChartObject that have the given name.
         */
        AtChartObject[] findByName(String nameToSearch){
            // Only top-level objects are compared, with a case-sensitive equals. Descendants are
            // not searched.
            if (nameToSearch == null)
                return null;
            AtJGraphModel model = getChartModel();
            if (model==null)
                return null;

            ArrayList foundItems  = new ArrayList();
            AtChartObject[] chartObjects = model.getObjects();
            for(int i=0; chartObjects!=null && i<chartObjects.length; i++){
                AtChartObject anObject = chartObjects[i];
                String aName = anObject.getName();
                if (aName!=null && aName.equals(nameToSearch)){
                    foundItems.add(anObject);
                    AtDebug.debug("AtJGraph.findByName("+nameToSearch+"): found "+anObject);
                }
            }
            return convertToArray(foundItems);
        }
        /**
         * Find all objects containing the given string as substing, note that
         * the match is case-sensitive.
         *
         * @param subStrToMatch the string to search.
         * @return an array of AtChartObject that contain the given name.
         */
        AtChartObject[] findByNameSubstring(String subStrToMatch){
            if (subStrToMatch == null)
                return null;
            AtJGraphModel model = getChartModel();
            if (model==null)
                return null;

            ArrayList foundItems = new ArrayList();
            AtChartObject[] chartObjects = model.getObjects();
            for(int i=0; chartObjects!=null && i<chartObjects.length; i++){
                AtChartObject anObject = chartObjects[i];
                String aName = anObject.getName();
                // Only top-level objects are tested. The match is case-sensitive.
                if (aName!=null && aName.indexOf(subStrToMatch)>=0){
                    foundItems.add(anObject);
                    AtDebug.debug("AtJGraph.findByNameSubstring("+subStrToMatch+"): found "+anObject);
                }
            }
            return convertToArray(foundItems);
        }
        /**
         * Find all objects of which the display-name matched the given string.
         *
         * @param nameToSearch the string to search.
         * @return an array of AtChartObject that contain the given name.
         */
        AtChartObject[] findByDisplayName(String nameToSearch){
            if (nameToSearch == null)
                return null;
            AtJGraphModel model = getChartModel();
            if (model==null)
                return null;

            ArrayList foundItems = new ArrayList();
            AtChartObject[] chartObjects = model.getObjects();
            for(int i=0; chartObjects!=null && i<chartObjects.length; i++){
                AtChartObject anObject = chartObjects[i];
                String aDisplayName = anObject.getDisplayName();
                if (aDisplayName!=null && aDisplayName.equals(nameToSearch)){
                    foundItems.add(anObject);
                    AtDebug.debug("AtJGraph.findByDisplayName("+nameToSearch+"): found "+anObject);
                }
            }
            return convertToArray(foundItems);
        }
        /**
         * Find all objects of which the display-name contain the given string,
         * note that the search process is case-sensitive.
         *
         * @param subStrToMatch the string to search.
         * @return an array of AtChartObject that contain the given name.
         */
        AtChartObject[] findByDisplayNameSubstring(String subStrToMatch){
            if (subStrToMatch == null)
                return null;
            AtJGraphModel model = getChartModel();
            if (model==null)
                return null;

            ArrayList foundItems = new ArrayList();

            AtChartObject[] chartObjects = model.getObjects();
            for(int i=0; chartObjects!=null && i<chartObjects.length; i++){
                AtChartObject anObject = chartObjects[i];
                String aDispName = anObject.getDisplayName();
                if (aDispName!=null && aDispName.indexOf(subStrToMatch)>=0 )
                    foundItems.add(anObject);

                //check if the child nodes and links have the given name
                if (anObject instanceof AtExpandableNodeObject){
                    AtExpandableNodeObject anExpNode = (AtExpandableNodeObject)anObject;
                    AtExpandableNodeObject[] childNodes = anExpNode.getChilds();
                    for(int idx=0; childNodes!=null && idx<childNodes.length; idx++){
                        String dispName = childNodes[idx].getDisplayName();
                        if (dispName!=null && dispName.indexOf(subStrToMatch)>=0 )
                            foundItems.add(childNodes[idx]);
                    }
                    AtLinkObject[] childLinks = anExpNode.getLinks();
                    for(int idx=0; childLinks!=null && idx<childLinks.length; idx++){
                        String name = childLinks[idx].getDisplayName();
                        if (name!=null && name.indexOf(subStrToMatch)>=0 )
                            foundItems.add(childLinks[idx]);
                    }
                }
            }
            return convertToArray(foundItems);
        }
        AtChartObject[] getSelectedObjects(){
            AtJGraphModel model = getChartModel();
            if (model==null)
                return null;

            ArrayList foundItems = new ArrayList();
            AtChartObject[] chartObjects = model.getObjects();
            for(int i=0; chartObjects!=null && i<chartObjects.length; i++){
                AtChartObject anObject = chartObjects[i];
                if (anObject != null){
                    if (anObject.isSelected())
                        foundItems.add(anObject);
                    // Selected descendants are gathered from the whole subtree, at any depth.
                    if (anObject instanceof AtExpandableNodeObject){
                        AtExpandableNodeObject expNode = (AtExpandableNodeObject)anObject;
                        List selectedChilds = getSelectedChilds(expNode);
                        if (selectedChilds!=null)
                            foundItems.addAll(selectedChilds);
                    }
                }
            }
            return convertToArray(foundItems);
        }
        /**
         * Returns null rather than an empty list when nothing is selected. Each child is followed
         * by its selected descendants, and this node's links come last.
         */
        List getSelectedChilds(AtExpandableNodeObject expNode){
            ArrayList list  = null;
            AtExpandableNodeObject[] childs = expNode.getChilds();
            for(int i=0; (childs!=null) && (i<childs.length);i++){
                AtExpandableNodeObject aExpChildNode = childs[i];
                if (aExpChildNode!=null){
                    if (aExpChildNode.isSelected()){
                        if (list==null)
                            list = new ArrayList();
                        list.add(aExpChildNode);
                    }
                    List selChilds = getSelectedChilds(aExpChildNode);
                    if (selChilds!=null){
                        if (list==null)
                            list = new ArrayList();
                        list.addAll(selChilds);
                    }
                }
            }
			AtLinkObject[] links = expNode.getLinks();
            for(int i=0; (links!=null) && (i<links.length);i++){
                if (links[i] != null && links[i].isSelected()){
                	if (list==null)
                		list  = new ArrayList();
                	list.add(links[i]);
                }
			}
            return list;
        }    
        /**
         * Clears the whole tree at every depth but neither lays out nor repaints.
         */
        void clearSelection(){
			AtChartObject[] objs = chartModel.getObjects();
            for(int i=0; (objs!=null) && (i<objs.length);i++){
                AtChartObject aChartObject = objs[i];
                if (aChartObject!=null){
                	aChartObject.setSelected(false);
                    if (aChartObject instanceof AtExpandableNodeObject){
                        AtExpandableNodeObject expNode = (AtExpandableNodeObject)aChartObject;
                        clearChildSelection(expNode);
                    }
                }
            }
        }    
        private void clearChildSelection(AtExpandableNodeObject expNode){
        	AtExpandableNodeObject[] childs = expNode.getChilds();
			for(int i=0; (childs!=null) && (i<childs.length);i++){
			    AtExpandableNodeObject aExpChildNode = childs[i];
			    if (aExpChildNode!=null){
                	aExpChildNode.setSelected(false);
                    clearChildSelection(aExpChildNode);
			    }
        	} 
        	AtLinkObject[] links = expNode.getLinks();
			for(int i=0; (links!=null) && (i<links.length);i++){
                if (links[i] != null)
                    links[i].setSelected(false);
			}
        }
    
        void setObjectsSelected(AtChartObject[] objectsToSelect, boolean selected){
            // A null array changes nothing, but refreshUI still runs.
            for(int i=0; objectsToSelect!=null && (i<objectsToSelect.length);i++){
                AtChartObject anObject = objectsToSelect[i];
                if (anObject != null){
                    anObject.setSelected(selected);
                    AtDebug.debug("AtJGraph.setObjectsSelected("+anObject+") selected ? "+selected);
                }
            }
            refreshUI();
        }
        void setObjectVisible(AtChartObject chartObject, boolean hide){
            if (chartObject == null)
                return;

            chartObject.setVisible(hide);
            AtDebug.debug("AtJGraph.setObjectVisible("+chartObject+") made visible? "+hide);
            refreshUI();
        }
        /**
         * Reaches only top-level objects, their direct children and their links, then refreshes
         * the UI like its siblings.
         */
        void setAllObjectsVisible(boolean visible){
            AtJGraphModel model = getChartModel();
            if (model==null)
                return;
            AtChartObject[] chartObjects = model.getObjects();
            for(int i=0; chartObjects!=null && i<chartObjects.length; i++){
                AtChartObject anObject = chartObjects[i];
                if (anObject!=null){
                    anObject.setVisible(visible);
                }
                if (anObject instanceof AtExpandableNodeObject){
                    AtExpandableNodeObject anExpNode = (AtExpandableNodeObject)anObject;
                    AtExpandableNodeObject[] childNodes = anExpNode.getChilds();
                    for(int idx=0; childNodes!=null && idx<childNodes.length; idx++){
                        AtExpandableNodeObject childObj = childNodes[idx];
                        if (childObj!=null) childObj.setVisible(visible);
                    }
                    AtLinkObject[] childLinks = anExpNode.getLinks();
                    for(int idx=0; childLinks!=null && idx<childLinks.length; idx++){
                        AtLinkObject link = childLinks[idx];
                        if (link!=null) link.setVisible(visible);
                    }
                }
            }
            refreshUI();
        }
        void scrollObjectToVisible(AtChartObject chartObject){
            if (chartObject == null)
                return;

            Rectangle bbox = chartObject.getBounds();
            scrollRectangleToVisible(bbox);
        }
        void setPathVisible(AtChartObject[] path, boolean visible, boolean hideOthers){
            // An empty or null path returns without a refresh. Each element must be non-null.
            if ((path == null) || (path.length==0))
                return;
            for(int i=0; i<path.length; i++){
                AtChartObject obj = path[i];
                obj.setVisible(visible);
                AtDebug.debug("AtJGraph.setPathVisible("+obj+") made visible.");
            }

            if (hideOthers){
                AtJGraphModel model = getChartModel();
                // With no model this returns before refreshUI, even though the path's visibility
                // has already changed.
                if (model==null)
                    return;

                AtChartObject[] chartObjects = model.getObjects();
                for(int i=0; chartObjects!=null && i<chartObjects.length; i++){
                    AtChartObject anObject = chartObjects[i];
                    // Other objects are only ever hidden here, never shown. Only top-level objects
                    // are tested, so descendants of expandable nodes keep their visibility.
                    if (!isContaining(anObject, path)){
                        anObject.setVisible(false);
                        AtDebug.debug("AtJGraph.setPathVisible("+anObject+") hidden.");
                    }
                }
            }
            refreshUI();
        }
        private boolean isContaining(AtChartObject aNode, AtChartObject[] path){
            for(int i=0; path!=null && i<path.length; i++){
                AtChartObject node = path[i];
                // Membership uses reference identity, not equals, so an equal but distinct object
                // counts as outside the path.
                if (node == aNode)
                    return true;
            }
            return false;
        }
        /**
         * Null in, null out. An empty list gives an empty array.
         */
        AtChartObject[] convertToArray(ArrayList items){
            if (items == null)
                return null;
            AtChartObject[] retArray = new AtChartObject[items.size()];
            for(int i=0; i<items.size(); i++){
                retArray[i] = (AtChartObject)items.get(i);
            }
            return retArray;
        }
        void scrollRectangleToVisible(Rectangle bounds){
            if (bounds == null)
                return;
            // the window is the viewport that shows the chart
            Component window = chart.getParent();
            if (window != null){
                Dimension d = window.getSize();
                // A window-sized rectangle centred on the object, so the object ends in the
                // middle of the view. For bounds (100,50,40,20) in an 800x600 window, the
                // rectangle passed on is (-280,-240,800,600).
                Rectangle newBounds = new Rectangle(bounds.x+bounds.width/2-d.width/2,
                                                    bounds.y+bounds.height/2-d.height/2,
                                                    d.width, d.height);
                JScrollPane chartScroller = (JScrollPane)AtGuiUtil.getParentForComponent(AtJGraph.this.chart, JScrollPane.class);
                if (chartScroller != null)
                    chart.scrollRectToVisible(newBounds);
            }
            else{
                JScrollPane chartScroller = (JScrollPane)AtGuiUtil.getParentForComponent(AtJGraph.this.chart, JScrollPane.class);
                if (chartScroller != null)
                    chart.scrollRectToVisible(bounds);
            }
        }
    }//end of 'NetworkNodeFinder'

    private class ChartModelListener implements AtChartModelListener{

        public boolean objectExpansion(AtChartObjectEvent evt){

            // Returns true only when a will-expand or will-collapse listener vetoed. Every other
            // change type returns false.
            boolean vetoed = false;
            int changeType = evt.getChangeType();
            if (changeType == AtChartObjectEvent.OBJECT_WILL_EXPAND){
                AtDebug.debug("chart.objectModified()...OBJECT_WILL_EXPAND propertyChanged..for: "+evt.getSource());
                // Expansion and collapse events must have an AtExpandableNodeObject as source,
                // otherwise this cast fails.
                AtNodeExpansionEvent e = new AtNodeExpansionEvent(AtJGraph.this.chart, (AtExpandableNodeObject)evt.getSource());
               try{
                    AtJGraph.this.chart.notifyNodeWillExpand(e);
                }
               catch(ExpandVetoException ex){vetoed = true;}
            }
            else if (changeType == AtChartObjectEvent.OBJECT_WILL_COLLAPSE){
                AtDebug.debug("chart.objectModified()...OBJECT_WILL_COLLAPSE propertyChanged..for: "+evt.getSource());
                AtNodeCollapseEvent e = new AtNodeCollapseEvent(AtJGraph.this.chart, (AtExpandableNodeObject)evt.getSource());
                try{
                    AtJGraph.this.chart.notifyNodeWillCollapse(e);
                }
                catch(ExpandVetoException ex){vetoed = true;}
            }
            else if (changeType == AtChartObjectEvent.OBJECT_EXPANDED){
                AtDebug.debug("chart.objectModified()...OBJECT_EXPANDED propertyChanged..for: "+evt.getSource());
                AtNodeExpansionEvent e = new AtNodeExpansionEvent(AtJGraph.this.chart, (AtExpandableNodeObject)evt.getSource());
                AtJGraph.this.chart.notifyNodeExpanded(e);
            }
            else if (changeType == AtChartObjectEvent.OBJECT_COLLAPSED){
                AtDebug.debug("chart.objectModified()...OBJECT_COLLAPSED propertyChanged..for: "+evt.getSource());
                AtNodeCollapseEvent e = new AtNodeCollapseEvent(AtJGraph.this.chart, (AtExpandableNodeObject)evt.getSource());
                AtJGraph.this.chart.notifyNodeCollapsed(e);
            }
            // Only completed expansion or collapse refreshes here: the bounding boxes of the
            // enclosing nodes are resized and the chart repainted. The layout has already been told
            // through notifyNodeExpanded or notifyNodeCollapsed.
            if (!vetoed)
                if ((changeType == AtChartObjectEvent.OBJECT_EXPANDED) ||
                    (changeType == AtChartObjectEvent.OBJECT_COLLAPSED)){
                    AtJGraph.this.refresh();
                }
			return vetoed;
        }
        /**
         * Every modification re-runs the layout and repaints.
         */
        public void objectModified(AtChartObjectEvent evt){
            refreshUI();
        }
        public void objectRemoved(AtChartObjectEvent evt){
            int objType = evt.getObjectType();
            Object obj = evt.getChangedObject();
            // A removed link or node is cleaned before the layout runs. Other object types only
            // trigger a refresh.
            if (objType == AtChartObjectEvent.LINK){
                AtLinkObject link = (AtLinkObject)obj;
                link.clean();
            }
            else if (objType == AtChartObjectEvent.NODE){
                AtNodeObject node = (AtNodeObject)obj;
                node.clean();
            }
            refreshUI();
        }
        public void objectAdded(AtChartObjectEvent evt){
            refreshUI();
        }
    }

}
