/*
 * Base of a mutable tree in which each node links to its parent and to a lazily created child
 * list, and structure queries walk those links. Only a root holds listeners: insertChild,
 * removeChild and notifyChanged find the current root and send it nodeInserted, nodeRemoved or
 * nodeUpdated. Inserting a node that already has a parent detaches it first, so a node sits in at
 * most one child list.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class TreeNode2 {

  /**
   * Null for a root; it is set and cleared only by insertChild and removeChild.
   */
  private TreeNode2 parent;
  /**
   * Null whenever there are no children: created on the first insert and released when the last
   * child is removed.
   */
  private List children;
  /**
   * Used only on a root, because addListener and removeListener assert that the node has no
   * parent.
   */
  private List listeners;

  /**
   * Returns each given node and every ancestor up to its root, without duplicates. Example: for
   * siblings B and C under A, the result is {A, B, C}.
   */
  public static Set collectWithAncestors( final Collection nodes ) {
    if( nodes == null ) throw new IllegalArgumentException( "nodes" );
    Set result = new HashSet();
    for( Iterator iter = nodes.iterator(); iter.hasNext(); ) {
      TreeNode2 node = ( TreeNode2 )iter.next();
      while( node != null ) {
        result.add( node );
        node = node.getParent();
      }
    }
    if( result == null ) throw new IllegalStateException( "result" );
    return result;
  }

  public final TreeNode2 getParent() {
    return parent;
  }

  public final List getChildren() {
    List result;
    if( children == null ) {
      result = Collections.EMPTY_LIST;
    } else {
      // A read-only view, so later inserts and removals show through it.
      result = Collections.unmodifiableList( children );
    }
    if( result == null ) throw new IllegalStateException( "result" );
    return result;
  }

  public final TreeNode2 getChild( final int index ) {
    // A leaf has no list at all, so any index fails here with CgRuntimeException rather than
    // IndexOutOfBoundsException.
    if( children == null ) throw new CgRuntimeException();
    TreeNode2 result = ( TreeNode2 )children.get( index );
    if( result == null ) throw new IllegalStateException( "result" );
    return result;
  }

  public final int getChildCount() {
    return children == null ? 0 : children.size();
  }

  public final boolean hasChildren() {
    return getChildCount() != 0;
  }

  public final List getDescendants() {
    List result;
    if( children == null ) {
      // A fresh mutable list even for a leaf; hideSubtree adds the node itself to it.
      result = new ArrayList( 0 );
    } else {
      result = new ArrayList();
      // Depth-first pre-order: each child comes right before its own descendants. Example: A with
      // children B (holding C) and D gives [B, C, D].
      collectDescendants( this, result );
    }
    if( result == null ) throw new IllegalStateException( "result" );
    return result;
  }

  public final int indexOf( final TreeNode2 child ) {
    if( child == null ) return -1;
    if( children == null ) return -1;
    return children.indexOf( child );
  }

  public final List getAncestors() {
    // Walks up from the parent, inserting at the front, so the list runs root first and excludes
    // this node; a root gets an empty list.
    LinkedList ancestors = new LinkedList();
    TreeNode2 node = parent;
    while( node != null ) {
      ancestors.addFirst( node );
      node = node.parent;
    }
    if( ancestors == null ) throw new IllegalStateException( "ancestors" );
    return ancestors;
  }

  public final int getDepth() {
    int result = 0;
    TreeNode2 current = getParent();
    while( current != null ) {
      result++;
      current = current.getParent();
    }
    return result;
  }

  public final NodePath getPath() {
    NodePath result = new NodePath( getAncestors(), this );
    if( result == null ) throw new IllegalStateException( "result" );
    return result;
  }

  public final TreeNode2 getRoot() {
    TreeNode2 result = parent != null ? parent.getRoot() : this;
    if( result == null ) throw new IllegalStateException( "result" );
    return result;
  }

  public final TreeNode2 getNextSibling() {
    if( parent == null ) return null;
    Assertions.assertNotNull( parent.children );
    // indexOf matches by equals; the assertion expects this node to be in its parent's list.
    int index = parent.children.indexOf( this );
    Assertions.assertTrue( index >= 0 );
    TreeNode2 result;
    if( index == parent.children.size() - 1 ) {
      result = null;
    } else {
      result = ( TreeNode2 )parent.children.get( index + 1 );
    }
    return result;
  }

  public final TreeNode2 getPreviousSibling() {
    if( parent == null ) return null;
    Assertions.assertNotNull( parent.children );
    int index = parent.children.indexOf( this );
    Assertions.assertTrue( index >= 0 );
    TreeNode2 result;
    if( index == 0 ) {
      result = null;
    } else {
      result = ( TreeNode2 )parent.children.get( index - 1 );
    }
    return result;
  }

  void addListener( final TreeListener listener ) {
    if( listener == null ) throw new IllegalArgumentException( "listener" );
    // Listeners may only be registered on a root, since every fire method delivers its event
    // through getRoot.
    Assertions.assertTrue( parent == null );
    if( listeners == null ) {
      listeners = new ArrayList();
    }
    listeners.add( listener );
  }

  void removeListener( final TreeListener listener ) {
    if( listener == null ) throw new IllegalArgumentException( "listener" );
    Assertions.assertTrue( parent == null );
    if( listeners == null ) return;
    listeners.remove( listener );
    if( listeners.isEmpty() ) {
      listeners = null;
    }
  }

  public final void addChild( final TreeNode2 child ) {
    if( child == null ) throw new IllegalArgumentException( "child" );
    insertChild( getChildCount(), child );
  }

  public final void insertChild( final int index, final TreeNode2 child ) {
    if( child == null ) throw new IllegalArgumentException( "child" );
    if( child.parent != null ) {
      // Detaching sends nodeRemoved to the old root before nodeInserted goes to the new one. The
      // index then refers to this list after that removal.
      child.parent.removeChild( child );
    }
    if( children == null ) {
      children = new ArrayList();
    }
    child.parent = this;
    // The index may equal the current size to append; List.add rejects anything outside 0 to size.
    children.add( index, child );
    fireInserted( child, index );
  }

  public final boolean removeChildAt( final int index ) {
    // getChild throws for a leaf or an index out of range instead of returning false.
    return removeChild( getChild( index ) );
  }

  public final boolean removeChild( final TreeNode2 child ) {
    // Returns false for a leaf, a null child or a node that is not a child here, and nothing is
    // fired then.
    if( children == null || child == null ) return false;
    boolean result = children.remove( child );
    if( result ) {
      // The parent is cleared before the event, so the removed node is a root when listeners
      // receive it, while this node's getRoot still reaches the old tree.
      child.parent = null;
      if( children.isEmpty() ) {
        children = null;
      }
      fireRemoved( child );
    }
    return result;
  }

  /**
   * Fires a <code>nodeUpdated</code> event to the listeners of the root node.
   */
  public final void notifyChanged() {
    TreeNode2 root = getRoot();
    if( root.listeners != null ) {
      for( Iterator listenerIt = root.listeners.iterator(); listenerIt.hasNext(); ) {
        TreeListener listener = ( TreeListener )listenerIt.next();
        listener.nodeUpdated( this );
      }
    }
  }

  private void fireInserted( final TreeNode2 child, final int offset ) {
    if( child == null ) throw new IllegalArgumentException( "child" );
    TreeNode2 root = getRoot();
    if( root.listeners != null ) {
      for( Iterator listenerIt = root.listeners.iterator(); listenerIt.hasNext(); ) {
        TreeListener listener = ( TreeListener )listenerIt.next();
        listener.nodeInserted( child, offset );
      }
    }
  }

  private void fireRemoved( final TreeNode2 child ) {
    if( child == null ) throw new IllegalArgumentException( "child" );
    TreeNode2 root = getRoot();
    if( root.listeners != null ) {
      for( Iterator listenerIt = root.listeners.iterator(); listenerIt.hasNext(); ) {
        TreeListener listener = ( TreeListener )listenerIt.next();
        listener.nodeRemoved( child );
      }
    }
  }

  private void collectDescendants( final TreeNode2 node,
                                   final Collection target )
  {
    if( node == null ) throw new IllegalArgumentException( "node" );
    if( target == null ) throw new IllegalArgumentException( "target" );
    for( Iterator iterator = node.getChildren().iterator(); iterator.hasNext(); ) {
      TreeNode2 child = ( TreeNode2 )iterator.next();
      target.add( child );
      collectDescendants( child, target );
    }
  }
}
