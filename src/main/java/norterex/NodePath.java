/*
 * Holds a path through a tree as a list: the given ancestors in their order, then the node itself
 * as the last element. TreeNode2.getPath builds one with the ancestors root first.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * A NodePath is an ordered list of TreeNodes that represents a path within a tree.
 */
public final class NodePath {

  final List nodes;

  NodePath( final List ancestors, final TreeNode2 node ) {
    if( ancestors == null ) throw new IllegalArgumentException( "ancestors" );
    if( node == null ) throw new IllegalArgumentException( "node" );
    // Sized for the ancestors plus the node, so the path of a root node has size 1.
    nodes = new ArrayList( ancestors.size() + 1 );
    nodes.addAll( ancestors );
    nodes.add( node );
  }

  public int size() {
    return nodes.size();
  }

  public TreeNode2 getNode( final int index ) {
    TreeNode2 node = ( TreeNode2 )nodes.get( index );
    if( node == null ) throw new IllegalStateException( "node" );
    return node;
  }

  public TreeNode2 getLast() {
    TreeNode2 node = ( TreeNode2 )nodes.get( nodes.size() - 1 );
    if( node == null ) throw new IllegalStateException( "node" );
    return node;
  }
}
