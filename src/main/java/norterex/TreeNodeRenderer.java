package norterex;

import java.util.Collections;

/**
 * Draws the nodes of the output tree, which are all TreeParentNodes: the node's icon, then its
 * description. The tooltip shows the description as well.
 */
public final class TreeNodeRenderer implements NodeViewOps {

  public TreeNodeRenderer() {
  }

  public ItemDecorations createItem( TreeNode2 node, boolean expanded, boolean first ) {
    TreeParentNode item = ( TreeParentNode )node;
    return new ItemDecorations( Collections.singletonList( new DecorationIcon( item.getIcon(), 0, 0, true ) ) );
  }

  public void applyItemState( TreeNode2 node, boolean expanded, StyledTextAppender stream ) {
    stream.append( ( ( TreeParentNode )node ).getDescription() );
  }

  public void updateItem( TreeNode2 node, StyledTextAppender stream ) {
    stream.append( ( ( TreeParentNode )node ).getDescription() );
  }
}
