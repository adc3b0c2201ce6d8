/*
 * Serializable contract for tree layouts; AtPureTreeLayout implements it, rebuilding the link list
 * on each doLayout and spacing nodes by the two gaps.
 */
package com.selnorio.graphic.gui.layout;

import com.selnorio.graphic.gui.BaseTreeGraphView;

import java.io.Serializable;
import java.util.Vector;

public interface TreeGraphLayoutInterface extends Serializable {

  public void doLayout(BaseTreeGraphView tGraph);
  
  public Vector getLinks();
  
  public void setLinks(Vector vec);
  
  public  int getHorizontalGap();
  
  public void setHorizontalGap(int hGap);
  
  public int getVerticalGap();
  
  public void setVerticalGap(int vGap);
}
