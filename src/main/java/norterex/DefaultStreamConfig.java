package norterex;

import java.util.Collections;

/**
 * The column a tree shows when it is given no columns: no header text and no icons, the node's
 * own text.
 */
final class DefaultStreamConfig implements ColumnInfo {

  public String getLabel() {
    return "";
  }

  public int getMinWidth() {
    return 100;
  }

  public int getMaxWidth() {
    return Integer.MAX_VALUE;
  }

  public ItemDecorations createItem( TreeNode2 node, boolean expanded, boolean first ) {
    return new ItemDecorations( Collections.EMPTY_LIST );
  }

  public void applyItemState( TreeNode2 node, boolean expanded, StyledTextAppender stream ) {
    stream.append( String.valueOf( node ) );
  }

  public void updateItem( TreeNode2 node, StyledTextAppender stream ) {
    stream.append( String.valueOf( node ) );
  }
}
