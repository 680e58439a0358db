/*
 * Callbacks TreeDropTarget uses to check locks and drops, to move one or several nodes, and to
 * mark the start and end of a drag.
 */
package norterex;

import java.util.List;

public interface TreeDropHandler {

  public boolean isLocked( TreeNode2 anchor );

  public boolean canDropAt( TreeNode2 anchor, TreeNode2 dropped, int offsetFromAnchor );

  public void dropNode( TreeNode2 dropped, TreeNode2 anchor, int offset );

  public void dropNodes( List droppedNodes, TreeNode2 anchor, int offset );

  public void beginDrag();

  public void endDrag();
}
