/*
 * Breadth-first walk over a subtree using a FIFO list of pending nodes. Each call to next removes
 * the front node and queues its children, so nodes come level by level, root first. Example: A
 * with children B and C, where B has child D, yields A, B, C, D.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An iterator for a tree of TreeNode2 objects which iterates breadth-first.
 */
public final class TreeNodeIterator implements Iterator {

  private final List pending;

  public TreeNodeIterator( final TreeNode2 root ) {
    if( root == null ) throw new IllegalArgumentException( "root" );
    pending = new ArrayList();
    pending.add( root );
  }

  public boolean hasNext() {
    return pending.size() > 0;
  }

  public TreeNode2 next() {
    TreeNode2 skip = ( TreeNode2 )pending.remove( 0 );
    pending.addAll( skip.getChildren() );
    return skip;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
