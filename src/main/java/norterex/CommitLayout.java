package norterex;

import java.util.List;

import org.eclipse.swt.graphics.GC;

/**
 * Layout of one commit in the graph: its place among parents and children, its lanes and the row
 * it is shown in.
 */
public interface CommitLayout {

  List getChildren();

  List getParents();

  /**
   * Returns the lane width in pixels, taken from the cache when one is given.
   */
  int drawCached(int rowHeight, boolean paint, GC gc, LaneProvider prov, ImageCache cache);

  /**
   * Paints the lanes at the position given by the style and returns the width used.
   */
  int drawRowImage(int rowHeight, boolean paint, GC gc, LaneProvider prov, LineStyle style, ImageCache cache);

  Object getCommit();

  CommitRow getBranchInfo();

  void setBranchInfo(CommitRow row);

  /**
   * Returns the line at the given column with its arrow type, or null.
   */
  LanePair findSegment(int column);

  /**
   * True when x lies on the label that stands for the refs cut off in this row.
   */
  boolean containsX(int x);
}
