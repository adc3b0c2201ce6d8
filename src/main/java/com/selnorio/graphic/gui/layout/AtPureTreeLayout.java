package com.selnorio.graphic.gui.layout;

import com.selnorio.graphic.gui.AtPureTreeGraph;
import com.selnorio.graphic.gui.BaseTreeGraphView;
import com.selnorio.graphic.gui.model.AtJTreeGraphModel;
import com.selnorio.graphic.gui.model.AtLinkObject;
import com.selnorio.graphic.gui.model.AtNodeObject;
import com.selnorio.graphic.gui.model.AtTreeChartLinkObject;
import com.selnorio.graphic.gui.model.AtTreeNode;
import com.selnorio.graphic.gui.model.AtTreeNodeObject;
import com.selnorio.utils.AtDebug;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Layered top-down layout. Each level is one row. Each parent's children are packed left to right,
 * then centered under the parent within the free span before the next parent.
 */
public class AtPureTreeLayout implements TreeGraphLayoutInterface {
	
	protected int horizontalGap = AtPureTreeGraph.DEFAULT_HORIZONTAL_GAP;
	protected int verticalGap   = AtPureTreeGraph.DEFAULT_VERTICAL_GAP;
	
	/**
	 * 存放本次布局中, 各层结点的引用. 树形结构的一种特性, 结点的直接子结点一定在下一层.
	 * Hashtable的键, 为代表层次的数值; 值为一个Vector, 存放各树结点,即AtTreeNode.
   * Level zero is the root.
   * 
	 * cleaned each time the layout action is invoked
	 */
	protected Hashtable levels = new Hashtable();
	
	/**
	 * <p>为各层的"尺寸"做记录的HashMap, 键为层次, 值为Dimension
	 * cleaned each time the layout action is invoked
	 */
	protected Hashtable sizeMap = new Hashtable();
	
	/** 树型结构中的结点连线们. cleaned each time the layout action is invoked */
	protected Vector links = new Vector();

	private BaseTreeGraphView graph;
	
	public AtPureTreeLayout() {
	}

	// getter and setter types
	public int getHorizontalGap() {
		return horizontalGap;
	}
	public void setHorizontalGap(int horizontalGap) {
		this.horizontalGap = horizontalGap;
	}
	public int getVerticalGap() {
		return verticalGap;
	}
	public void setVerticalGap(int verticalGap) {
		this.verticalGap = verticalGap;
	}
	public Vector getLinks() {
		return links;
	}
	public void setLinks(Vector links) {
		this.links = links;
	}
	
	protected void cleanOldCache() {
		levels.clear();
		cleanLinks();
		sizeMap.clear();
	}
	
	/**
	 * Order matters. levels feeds every later step. Boxes are resized before any width is read.
	 * The pane width must exist before the root is centered. resizePane runs last, over the final
	 * positions.
	 */
	public void doLayout(BaseTreeGraphView graph) {
		this.graph = graph;
		AtJTreeGraphModel chartModel = graph.getModel();
		cleanOldCache();
		AtTreeNode root = (AtTreeNode)chartModel.getRoot();
		buildLevels(root, 0);	// 内部缓存各结点到levels中
		setLink(root);
		resizeNodeBBox(root);
		// A horizontal tree is laid out top-down with every box turned, then turned back, so the
		// levels become columns.
		boolean horizontal = graph.getTreeOrientation() == BaseTreeGraphView.CHART_HORIZONTAL;
		if (horizontal)
			transpose();
		buildSizeMap();
		initPaneSize();
		relocateAll();
		resizePane();
		if (horizontal)
			transpose();
	}

	/**
	 * Swaps x with y and width with height for every laid-out node and for the pane.
	 */
	private void transpose() {
		for (int i=0; i<levels.size(); i++) {
			Vector nodes = (Vector)levels.get(new Integer(i));
			for (int j=0; j<nodes.size(); j++) {
				AtNodeObject node = ((AtTreeNode)nodes.get(j)).getNodeObject();
				node.setBounds(node.getY(), node.getX(), node.getHeight(), node.getWidth());
			}
		}
		Dimension size = graph.getCurrentSize();
		size.setSize(size.height, size.width);
	}
	
	private void printNodes() {
		for (int i=0; i < levels.size(); i++) {
			Vector levelNodes = (Vector)levels.get(new Integer(i));
			AtDebug.debug("level: " + i + " " + levelNodes);
		}
	}
	
	protected void cleanLinks() {
		if (links == null) return;		
		for(int i=0;i<links.size();i++) {
			AtLinkObject aLink = (AtLinkObject)links.get(i);			
			aLink.clean();
		}
		links.removeAllElements();
	}
	
	/**
	 * <p>树的根结点认为是第0层<br>
	 * 本函数在把树的结点缓存到levels中时, 已经实现了从左到右按树中的结点编号顺序保存树型结构的各结点.
   * 还有, 若parent的childs不展开(collapsed), 相应的子树不会被保存
   * 
	 * @param parent AtTreeNode
	 * @param level int
	 */
	protected void buildLevels(AtTreeNode parent, int level) {
		if (parent == null)
			return;
		// calculate new level
		int lCount = level;
		// root is level 0
		Integer aLevel = new Integer(lCount);
		Vector childs = (Vector)levels.get(aLevel);
		if (childs == null) {
			childs = new Vector();
			levels.put(aLevel, childs);
		}
		// A collapsed node is still stored; only its subtree is skipped. Levels fill depth first
		// with child level = parent level + 1, so keys run 0..size-1 without gaps. The loops over
		// levels.size() depend on that.
		childs.add(parent);
		AtTreeNodeObject parentNodeData = parent.getNodeObject();
		if (!parentNodeData.isExpanded())
			return;
		Enumeration nodeChilds = parent.children();
		while (nodeChilds.hasMoreElements()) {
			AtTreeNode childNode = (AtTreeNode)nodeChilds.nextElement();
			buildLevels(childNode, lCount+1);
		}
	}

	/**
	 * Adds one arrow per visible parent-child pair. The root gets none because it has no parent.
	 */
	protected void setLink(AtTreeNode parent) {
		if (parent == null)
			return;
		AtTreeNode fromNode = (AtTreeNode)parent.getParent();
		AtNodeObject fromNodeObject = null;
		if (fromNode != null)
			fromNodeObject = (AtNodeObject)fromNode.getUserObject();
		AtNodeObject toNodeObject = (AtNodeObject)parent.getUserObject();
		if (fromNodeObject != null && toNodeObject != null) {
			// if not root
			AtTreeChartLinkObject link = new AtTreeChartLinkObject(toNodeObject, fromNodeObject);
			link.setPaintArrow(true);
			link.setFilled(true);
			links.add(link);
		}

		// 若本结点的子结点已收缩隐藏, 就不用处理
		AtTreeNodeObject parentNodeData = parent.getNodeObject();
		if (!parentNodeData.isExpanded())
			return;
		Enumeration childs = parent.children();

		while (childs != null && childs.hasMoreElements()) {
			AtTreeNode aNode = (AtTreeNode)childs.nextElement();
			setLink(aNode);
		}
	}

	/**
	 * try to resize each node's text bounding box <br>
   * 收缩结点的子结点， 相应的子树的显示框也不必加以调整
   * 
	 * @param parent AtTreeNode
	 */
	protected void resizeNodeBBox(AtTreeNode parent) {
		if (parent == null)
			return;
		// the node puts its sign below or to the right, as the tree runs
		parent.getNodeObject().setOrientation(graph.getTreeOrientation());
		parent.getNodeObject().resizeBoundingBox();
		AtTreeNodeObject parentNodeData = parent.getNodeObject();
		// if the children of it is not expanded ...
		if (!parentNodeData.isExpanded())
			return;

		Enumeration childs = parent.children();
		
		while (childs != null && childs.hasMoreElements()) {
			AtTreeNode aChild = (AtTreeNode)childs.nextElement();
			// 结点被标记为已修改时, 先更新它, 再清除标志
			if (aChild.isModified()) {
				// update runs before the recursive call, so the child's box is resized from
				// refreshed content. The root's own modified flag is never checked.
				aChild.getNodeObject().update();
				aChild.setModified(false);
			}
			resizeNodeBBox(aChild);
		}
	}

	/**
	 * 记录各层的总宽度和最大高度.
	 */
	protected void buildSizeMap() {
		sizeMap.clear();
		for (int i=0; i<levels.size(); i++) {
			Vector levelNodes = (Vector)levels.get(new Integer(i));
			// Width = gap + sum(node width + gap), e.g. three 50-wide nodes with gap 10 give 10 +
			// 3*60 = 190. Height starts at verticalGap, so a level is never lower than one gap.
			int maxW = horizontalGap;	// 每一层的最左处, 均拓出"一个gap"
			int maxH = verticalGap;
			for (int idx=0; idx<levelNodes.size(); idx++) {
				AtTreeNode aNode = (AtTreeNode)levelNodes.get(idx);				
				AtNodeObject nodeGraphic = (AtNodeObject)aNode.getNodeObject();				
				int w = nodeGraphic.getWidth();
				int h = nodeGraphic.getHeight();				
				maxW += w;
				maxW += horizontalGap;	// 每个结点之间, 以及本行最左处, 最右处, 均有一个gap
				if (maxH < h) 
					maxH = h;
			}
			sizeMap.put(new Integer(i), new Dimension(maxW, maxH));
		}
	}
	
	/**
	 * 根据各层结点的宽度和高度, 计算面板的初始尺寸 <br>
	 */
	protected void initPaneSize() {
		int viewW = -1;
		// Height = 2*verticalGap + sum(level height + verticalGap). Unlike buildSizeMap, a level's
		// height here is only its tallest node.
		int viewH = 2 * verticalGap;
		for (int i=0; i<levels.size(); i++) {
			Vector nodes = (Vector)levels.get(new Integer(i));		
			int levelW = horizontalGap;	// 每一层的最左处, 均拓出"一个gap"	
			int levelH = -1;
			for (int j=0; nodes != null && j<nodes.size(); j++) {
				AtTreeNode node = (AtTreeNode)nodes.get(j);
				levelW += node.getNodeObject().getWidth();
				levelW += horizontalGap;	// 每个结点之间, 以及本行最左处, 最右处, 均有一个gap
				if (levelH < node.getNodeObject().getHeight())
					levelH = node.getNodeObject().getHeight();
			}
			viewH += levelH;
			viewH += verticalGap;
			if (viewW < levelW) 
				viewW = levelW;
			AtDebug.debug("initPaneSize()...level: " + i + " levelW: " + levelW);
		}
		graph.getCurrentSize().width = viewW;
		graph.getCurrentSize().height = viewH;
		AtDebug.debug("initPaneSize()..prefSize: " + graph.getCurrentSize());
	}

	/**
	 * try to relocate all the tree nodes<br>
	 */
	protected void relocateAll() {
		// first get the root
		AtJTreeGraphModel chartModel = graph.getModel();
		AtTreeNode rootNode = (AtTreeNode)chartModel.getRoot();
		// Root is centered in the initial width, e.g. width 190 and root width 50 give x = 95 - 25
		// = 70.
		int rootX = graph.getCurrentSize().width/2 - rootNode.getNodeObject().getWidth()/2;
		int rootY = verticalGap;
		rootNode.getNodeObject().setLocation(rootX, rootY);
		AtDebug.debug(rootNode + " relocated at: " + rootX +
				", " + rootY);
		Vector nodesForTheLevel = new Vector();
		nodesForTheLevel.add(rootNode);
		relocateNext(nodesForTheLevel, 0);
	}

	/**
	 * Places the children of every node in parents one row below, then recurses on the whole next
	 * level. Parents without children, or collapsed, are skipped. A parent's children are placed only once the
	 * next parent with children, or the end of the row, fixes their right bound.
	 */
	private void relocateNext(Vector parents, int level) {
		AtDebug.debug("\n----level---" + level);
		Dimension sizeOfParentLevel = (Dimension)sizeMap.get(new Integer(level));
		int priorPx = horizontalGap;
		int nextPx = 0;
		AtTreeNode parent = null, nextParent = null;
		Vector childCache = new Vector();
		for (int i=0; i<parents.size(); i++) {
			AtTreeNode aParent = (AtTreeNode)parents.get(i);
			// 本结点没有子结点, 那就没必要处理; a collapsed parent's children are hidden too
			if (aParent.getChildCount() == 0 || !aParent.getNodeObject().isExpanded())
				continue;
			if (parent == null) {
				parent = aParent;
				continue;
			}
			nextParent = aParent;
			// 这个nextPx不一定, 因父结点所在层之下的那层, 这一段横向区间可能有别的子树的子树
			nextPx = nextParent.getNodeObject().getX() - horizontalGap;
			if (nextPx < priorPx)
				nextPx = priorPx + horizontalGap;
			// cy = parent y + tallest height of its level + verticalGap.
			int cy = parent.getNodeObject().getY();
			cy += sizeOfParentLevel.getHeight();
			cy += verticalGap;
			
			// 先把parent的子结点从左到右依次排开
			childCache.clear();
			Enumeration childs = parent.children();
			while (childs.hasMoreElements()) {
				AtTreeNode childNode = (AtTreeNode)childs.nextElement();
				childCache.add(childNode);
				// Each call places only the newest child, one gap right of its left sibling. The
				// first child starts at priorPx.
				justifyLeft(childCache, priorPx, cy);
			}
			
			// centering the childs...
			justifyCenter(parent, childCache, priorPx, nextPx, cy);
			// The next group starts one gap after this group's last child.
			priorPx = calculateNextPx(childCache);
			childCache.clear();
			parent = nextParent;
			nextParent = null;
		}
		// reach end...
		if (parent == null)
			return;
		// 最右端的父结点之后没有别的父结点, 以面板的右边界作为界限
		// now, this time, we get nextPx as the max px of the pane
		nextPx = graph.getCurrentSize().width - horizontalGap;
		int cy = parent.getNodeObject().getY();
		cy += sizeOfParentLevel.getHeight();
		cy += verticalGap;
		childCache.clear();
		Enumeration childs = parent.children();
		while (childs != null && childs.hasMoreElements()) {
			AtTreeNode childNode = (AtTreeNode)childs.nextElement();
			childCache.add(childNode);
			justifyLeft(childCache, priorPx, cy);
		}
		
		// move childs to center
		justifyCenter(parent, childCache, priorPx, nextPx, cy);
		childCache.clear();
		// if all nodes of the next level of the tree are invisible
		Vector nextLevelChilds = (Vector)levels.get(new Integer(level+1));		
		if (nextLevelChilds == null)
			return;
		// The pane widens to the next level's last right edge plus a gap before that level is laid
		// out.
		int widthOfThisHierarchy = calculateNextPx(nextLevelChilds);
		if (widthOfThisHierarchy > graph.getCurrentSize().width) {
			graph.getCurrentSize().width = widthOfThisHierarchy;
		}

		relocateNext(nextLevelChilds, level+1);
	}

	private void debugChildRelocation(Vector childCache, int priorPx, int level) {
		AtDebug.debug("finished centering...childs: " +
		childCache + ", priorPx: " + priorPx +
		", level: " + level);
	}

	/**
	 * Right edge of the last node plus one gap; childs must not be empty.
	 */
	private int calculateNextPx(Vector childs) {
		AtTreeNode lastChild = (AtTreeNode)childs.get(childs.size()-1);
		return lastChild.getNodeObject().getX() + 
					lastChild.getNodeObject().getWidth() + horizontalGap;
	}

	private void justifyLeft(Vector childs, int priorPx, int levelY) {
		// get last child
		int size = childs.size();
		AtTreeNode lastChild = (AtTreeNode)childs.get(size-1);
		if (size -1 > 0) {
			// its not the first element
			AtTreeNode priorChild = (AtTreeNode)childs.get(size-2);
			int priorNodeX = priorChild.getNodeObject().getX();
			int priorNodeW = priorChild.getNodeObject().getWidth();
			int nextX = priorNodeX + priorNodeW + horizontalGap;
			lastChild.getNodeObject().setLocation(nextX, levelY);
			AtDebug.debug("justifyLeft()..." + lastChild + " relocated at: " +
						nextX + ", " + levelY);
		} else {
			// it's the first element
			lastChild.getNodeObject().setLocation(priorPx, levelY);
			AtDebug.debug("justifyLeft()..." + lastChild + " relocated at: " +
					priorPx + ", " + levelY);
		}
	}

	/**
	 * If the packed children end past nextPx, they stay left-packed. Otherwise they are centered
	 * on parent x + (width + gap)/2, shifted left so they end by nextPx, and never start before
	 * priorPx.
	 */
	private void justifyCenter(AtTreeNode parent, Vector childs, int priorPx, int nextPx, int levelY) {
		AtDebug.debug("justifyCenter()...parent: " + parent + ", childs: " + childs);		
		AtDebug.debug("priorPx: " + priorPx + ", nextPx: " +
					nextPx + ", levelY: " + levelY);
		// get last child
		int size = childs.size();
		AtTreeNode lastChild = (AtTreeNode)childs.get(size-1);
		int endX = lastChild.getNodeObject().getX() + lastChild.getNodeObject().getWidth() + horizontalGap;
		if (nextPx - priorPx < endX - priorPx)
			return;
		AtTreeNode firstChild = (AtTreeNode)childs.get(0);
		// E.g. two 40-wide children at 10, gap 10: endX = 110, totalWidth = 100. A parent at 100,
		// 60 wide, has center 135, so the children start at 85.
		int totalWidth = endX - firstChild.getNodeObject().getX();
		/*
		 * 假设起始点为：priorPx (水平方向的),
		 * 终结点：nextPx (水平方向的),
		 * 计算第1个子节点开始的水平x坐标
		 */
		int halfWidth = totalWidth/2;		
		int centerX = parent.getNodeObject().getX() + (parent.getNodeObject().getWidth()+horizontalGap)/2;
		int leftMostX = centerX - halfWidth;
		int rightMostX = centerX + halfWidth;
		if (rightMostX > nextPx) {
			int dxToMoveLeft = rightMostX - nextPx;
			leftMostX -= dxToMoveLeft;
		}
		if (leftMostX < priorPx)
			leftMostX = priorPx;
		// 计算第X个子节点开始的水平x坐标
		for (int i=0; i<childs.size(); i++) {
			AtTreeNode node = (AtTreeNode)childs.get(i);
			node.getNodeObject().setLocation(leftMostX, levelY);
			AtDebug.debug("justifyCenter()..." + node + " relocated at: " +
					leftMostX + ", " + levelY);
			leftMostX += node.getNodeObject().getWidth() + horizontalGap;
		}
	}

	/**
	 * Shifts all nodes by minX - horizontalGap so the leftmost sits one gap from the edge. E.g.
	 * minX 40 with gap 10 moves everything left by 30; a minX below the gap moves everything
	 * right. Width and height then come from the largest right and bottom edges, each plus one gap.
	 */
	protected void resizePane() {
		int maxX = 0, maxY = 0, minX = graph.getCurrentSize().width, maxW=0, maxH=0;
		for (int i=0; i<levels.size(); i++) {
			Vector nodes = (Vector)levels.get(new Integer(i));
			for (int j=0; nodes != null && j<nodes.size(); j++) {
				AtTreeNode node = (AtTreeNode)nodes.get(j);
				int x = node.getNodeObject().getX();
				int y = node.getNodeObject().getY();
				if (maxX < x) {
					maxX = x;
				}
				maxW = Math.max(maxW, x + node.getNodeObject().getWidth() + horizontalGap);
				if (maxY < y) {
					maxY = y;
				}
				maxH = Math.max(maxH, y + node.getNodeObject().getHeight() + verticalGap);
				if (minX > x) {
					minX = x;
				}				
			}
		}
		int dxToMoveLeft = minX - horizontalGap;
		for (int i=0; i<levels.size(); i++) {
			Vector nodes = (Vector)levels.get(new Integer(i));
			for (int j=0; nodes != null && j<nodes.size(); j++) {
				AtTreeNode node = (AtTreeNode)nodes.get(j);
				int x = node.getNodeObject().getX();
				int y = node.getNodeObject().getY();
				node.getNodeObject().setLocation(x - dxToMoveLeft, y);
			}
		}

		AtDebug.debug("minX: " + minX + ", maxX: " +
				maxX + " , maxW: " + maxW + ", dxToMoveLeft: " +
				dxToMoveLeft);
		graph.getCurrentSize().width = maxW - dxToMoveLeft;
		graph.getCurrentSize().height = maxH;
		AtDebug.debug("resizePane()..prefSize: " + graph.getCurrentSize());
	}
}
