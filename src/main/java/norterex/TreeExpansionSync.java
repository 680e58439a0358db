/*
 * Mirrors tree visibility into a ColumnWidthManager. Nodes that become visible by expansion or
 * reveal get their widths computed, collapsed, hidden or added nodes are removed from it, and
 * changed nodes are measured again. A node counts as visible when its parent is tracked by the
 * handler and expanded in the viewer, and expanded subtrees are found by walking the SWT
 * TreeItems. applyChanges handles a batch of pending, added, removed and changed nodes in that
 * order and applies widths once at the end.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;

final class TreeExpansionSync {

  private final TreeViewer viewer;
  /**
   * Null until setHandler is called; while it is null, every public method only checks its
   * arguments.
   */
  private ColumnWidthManager handler;

  public TreeExpansionSync( final TreeViewer viewer ) {
    if( viewer == null ) throw new IllegalArgumentException( "viewer" );
    this.viewer = viewer;
  }

  public void setHandler( final ColumnWidthManager handler ) {
    this.handler = handler;
  }

  public ColumnWidthManager getHandler() {
    return handler;
  }

  public void refresh() {
    // Update all currently visible items
    if( handler != null ) {
      // Visible means each top-level item plus, recursively, the children of every expanded item;
      // items without data are skipped.
      handler.updateItems( getAllExpandedItems() );
    }
  }

  public void applyChanges( final LinkedSetHolder deltas ) {
    if( deltas == null ) throw new IllegalArgumentException( "deltas" );
    if( handler != null ) {
      // Recompute widths for pending nodes whose parent is shown expanded
      List recompute = new ArrayList( deltas.pending.size() );
      for( Iterator it = deltas.pending.iterator(); it.hasNext(); ) {
        TreeNode2 node = ( TreeNode2 )it.next();
        TreeNode2 parent = node.getParent();
        // A pending node is measured only when its parent is both tracked by the handler and
        // expanded in the viewer.
        if( handler.containsItem( parent ) && viewer.getExpandedState( parent ) ) {
          recompute.add( node );
        }
      }
      handler.computeWidths( recompute, false );

      // Remove added nodes and their descendants
      for( Iterator it = deltas.added.iterator(); it.hasNext(); ) {
        TreeNode2 node = ( TreeNode2 )it.next();
        // Runs after the pending pass, so a node listed as both pending and added ends up removed.
        handler.removeItems( node.getDescendants(), false );
        handler.removeItems( Collections.singleton( node ), false );
      }

      // Remove descendants of removed nodes
      for( Iterator iter = deltas.removed.iterator(); iter.hasNext(); ) {
        TreeNode2 node = ( TreeNode2 )iter.next();
        // The removed node itself is left alone; only its current subtree is dropped.
        handler.removeItems( node.getDescendants(), false );
      }

      // Remove and recompute changed nodes
      List changedExisting = new ArrayList( deltas.changed.size() );
      for( Iterator it = deltas.changed.iterator(); it.hasNext(); ) {
        TreeNode2 node = ( TreeNode2 )it.next();
        // Only changed nodes the handler already tracks are removed and measured again, so a
        // change never starts tracking a hidden node.
        if( handler.containsItem( node ) ) {
          changedExisting.add( node );
        }
      }
      handler.removeItems( changedExisting, false );
      handler.computeWidths( changedExisting, false );

      // Apply resulting column widths
      handler.applyWidths();
    }
  }

  public void updateNode( final TreeNode2 node ) {
    if( node == null ) throw new IllegalArgumentException( "node" );
    if( handler != null && handler.containsItem( node ) ) {
      // The entry is dropped without being measured again, so the node stays untracked until a
      // later call measures it.
      handler.removeItem( node );
    }
  }

  public void showNode( final TreeNode2 node ) {
    if( node == null ) throw new IllegalArgumentException( "node" );
    if( handler != null ) {
      TreeNode2 parent = node.getParent();
      // Uses the same visibility rule as the pending pass in applyChanges.
      if( handler.containsItem( parent ) && viewer.getExpandedState( parent ) ) {
        handler.computeWidths( Collections.singletonList( node ), true );
      }
    }
  }

  public void showChildren( final TreeNode2 node ) {
    if( node == null ) throw new IllegalArgumentException( "node" );
    if( handler != null ) {
      // Includes every child item the viewer has data for, even under a collapsed node; deeper
      // levels are included only under expanded items.
      handler.computeWidths( getExpandedDescendants( node ), true );
    }
  }

  public void showWithAncestors( final TreeNode2 node ) {
    if( node == null ) throw new IllegalArgumentException( "node" );
    if( handler != null ) {
      List toCompute = getExpandedDescendants( node );
      // The ancestors, root first, and the node itself are measured together with its visible
      // descendants.
      toCompute.addAll( node.getAncestors() );
      toCompute.add( node );
      handler.computeWidths( toCompute, true );
    }
  }

  /**
   * The node was expanded in the viewer, so its expanded descendants are shown now.
   */
  public void itemExpanded( final TreeNode2 node ) {
    showChildren( node );
  }

  /**
   * The node was collapsed in the viewer, so its descendants are hidden now.
   */
  public void itemCollapsed( final TreeNode2 node ) {
    hideDescendants( node );
  }

  public void hideSubtree( final TreeNode2 node ) {
    if( node == null ) throw new IllegalArgumentException( "node" );
    if( handler != null ) {
      List toRemove = node.getDescendants();
      // getDescendants returns a fresh list, so adding the node to it leaves the tree untouched.
      toRemove.add( node );
      handler.removeItems( toRemove, true );
    }
  }

  public void hideDescendants( final TreeNode2 node ) {
    if( node == null ) throw new IllegalArgumentException( "node" );
    if( handler != null ) {
      // Unlike hideSubtree, this keeps the node itself tracked.
      handler.removeItems( node.getDescendants(), true );
    }
  }

  private List getAllExpandedItems() {
    List result = new ArrayList();
    collectExpandedData( viewer.getTree().getItems(), result );
    if( result == null ) throw new IllegalStateException( "result" );
    return result;
  }

  private List getExpandedDescendants( final TreeNode2 node ) {
    if( node == null ) throw new IllegalArgumentException( "node" );
    // The node must have an item in the viewer, because the item found is used directly.
    TreeItem item = ( TreeItem )viewer.testFindItem( node );
    List toCompute = new ArrayList();
    collectExpandedData( item.getItems(), toCompute );
    if( toCompute == null ) throw new IllegalStateException( "toCompute" );
    return toCompute;
  }

  ///////////////
  // Helping methods

  private static void collectExpandedData( final TreeItem[] items,
                                           final Collection target )
  {
    if( items == null ) throw new IllegalArgumentException( "items" );
    if( target == null ) throw new IllegalArgumentException( "target" );
    // Pre-order walk: each item's data is added before the data under it, so parents come before
    // their descendants in target.
    for( int i = 0; i < items.length; i++ ) {
      TreeItem item = items[ i ];
      Object data = item.getData();
      if( data != null ) {
        target.add( data );
      }
      if( item.getExpanded() ) {
        collectExpandedData( item.getItems(), target );
      }
    }
  }
}
