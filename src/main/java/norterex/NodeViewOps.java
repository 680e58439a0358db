/*
 * Rendering hooks that build, restyle and refresh a node's item, writing styled text to an
 * appender.
 */
package norterex;

public interface NodeViewOps {

  ItemDecorations createItem( TreeNode2 node, boolean expanded, boolean first );

  void applyItemState( TreeNode2 node, boolean expanded, StyledTextAppender stream );

  void updateItem( TreeNode2 node, StyledTextAppender stream );
}
