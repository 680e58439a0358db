/*
 * Turns the pointer position over an ObjectTree's viewer into an anchor node and an offset: -1
 * before it, 0 into it, 1 after it. A move is allowed only where computeDropPosition accepts that
 * position. Entering, hovering and operation changes recompute the position for feedback, and drop
 * passes the nodes from DragData to the handler. The leftTarget flag ties dragLeave, drop and the
 * deferred DropFlagResetTask together, so whichever of drop or the reset runs first ends the drag.
 */
package norterex;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Drop target for moves within an ObjectTree. Dropped objects come from DragData, not from the
 * transfer data.
 */
public final class TreeDropTarget extends DropTargetAdapter {

  public static void install( final ObjectTree objectTree,
                              final TreeDropHandler dropHandler )
  {
    if( objectTree == null ) throw new IllegalArgumentException( "objectTree" );
    if( dropHandler == null ) throw new IllegalArgumentException( "dropHandler" );
    int operation = DND.DROP_MOVE | DND.DROP_DEFAULT;
    Transfer[] transfers = new Transfer[] { TransferTypes.getTransfer() };
    TreeDropTarget listener = new TreeDropTarget( objectTree, dropHandler );
    objectTree.getViewer().addDropSupport( operation, transfers, listener );
  }

  private final ObjectTree owner;
  private final TreeViewer viewer;
  final TreeDropHandler handler;
  /**
   * Set by dragLeave and cleared by drop or by the deferred DropFlagResetTask, whichever runs
   * first.
   */
  boolean leftTarget = false;

  private TreeDropTarget( final ObjectTree owner, final TreeDropHandler handler ) {
    if( owner == null ) throw new IllegalArgumentException( "owner" );
    if( handler == null ) throw new IllegalArgumentException( "dropHandler" );
    this.owner = owner;
    this.viewer = owner.getViewer();
    this.handler = handler;
  }

  public void dragEnter( final DropTargetEvent event ) {
    setDragActive( true );
    handler.beginDrag();
    updateFeedback( event );
  }

  public void dragOperationChanged( final DropTargetEvent event ) {
    updateFeedback( event );
  }

  public void dragOver( final DropTargetEvent event ) {
    Integer offset = updateFeedback( event );
    // Assigning feedback replaces the scroll and expand flags set by updateFeedback, so before and
    // after show only the insert mark. Offset 0, into the anchor, keeps scroll and expand.
    if( offset != null ) {
      int value = offset.intValue();
      if( value < 0 ) {
        event.feedback = DND.FEEDBACK_INSERT_BEFORE;
      } else if( value > 0 ) {
        event.feedback = DND.FEEDBACK_INSERT_AFTER;
      }
    }
  }

  public void drop( final DropTargetEvent event ) {
    Point mouse = toTreeCoordinates( event.x, event.y );
    // Anchor and offset are recomputed from the drop point with the same getDropOffset rules used
    // during dragOver.
    ViewerCell cell = viewer.getCell( mouse );
    TreeNode2 anchor = ( TreeNode2 )cell.getElement();
    int offset = getDropOffset( ( TreeItem )event.item, mouse, anchor.hasChildren() );
    Object droppedObjects = DragData.get();
    // A single TreeNode2 goes to dropNode; any other value is cast to a List for dropNodes.
    if( droppedObjects instanceof TreeNode2 ) {
      handler.dropNode( ( TreeNode2 )droppedObjects, anchor, offset );
    } else {
      handler.dropNodes( ( List )droppedObjects, anchor, offset );
    }
    // The assertion expects dragLeave to have run before drop. Clearing the flag makes the pending
    // DropFlagResetTask return without ending the drag a second time.
    Assertions.assertTrue( leftTarget );
    leftTarget = false;
    setDragActive( false );
    handler.endDrag();
  }

  public void dragLeave( final DropTargetEvent event ) {
    Assertions.assertTrue( !leftTarget );
    leftTarget = true;
    // Reset later, so that a drop following the leave still sees the flag
    owner.getControl().getDisplay().asyncExec( new DropFlagResetTask( this ) );
  }

  ////////////////////
  // Helping methods

  private Integer updateFeedback( final DropTargetEvent event ) {
    if( event == null ) throw new IllegalArgumentException( "event" );
    Integer offset = computeDropPosition( event );
    // Any allowed position forces DROP_MOVE, whatever operation was requested; a null position
    // gives DROP_NONE.
    event.detail = offset != null ? DND.DROP_MOVE : DND.DROP_NONE;
    event.feedback |= DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
    return offset;
  }

  /**
   * Null means no drop here: no item, nothing usable in DragData, no cell, a locked anchor for
   * into or after, or a single node refused by canDrop. Lists skip canDrop.
   */
  private Integer computeDropPosition( final DropTargetEvent event ) {
    if( event == null ) throw new IllegalArgumentException( "event" );
    Integer result;
    if( event.item == null ) {
      result = null;
    } else {
      Object droppedObject = DragData.get();
      // DragData must hold a node or a list placed there by a drag source; anything else,
      // including null, means no drop.
      if( droppedObject instanceof TreeNode2 || droppedObject instanceof List ) {
        Point mouse = toTreeCoordinates( event.x, event.y );
        ViewerCell cell = viewer.getCell( mouse );
        if( cell == null ) {
          result = null;
        } else {
          Object data = cell.getElement();
          TreeNode2 anchor = ( TreeNode2 )data;
          int offset = getDropOffset( ( TreeItem )event.item,
                                      mouse,
                                      anchor.hasChildren() );
          if( offset >= 0 && handler.isLocked( anchor ) ) {
            result = null;
          } else if( droppedObject instanceof TreeNode2 ) {
            boolean canDrop;
            try {
              // A ClassCastException from these checks, including one from the handler's
              // canDropAt, is taken as a refusal.
              canDrop = canDrop( ( TreeNode2 )droppedObject, anchor, offset );
            } catch( ClassCastException cce ) {
              canDrop = false;
            }
            result = canDrop ? Integer.valueOf( offset ) : null;
          } else {
            result = Integer.valueOf( offset );
          }
        }
      } else {
        result = null;
      }
    }
    return result;
  }

  /**
   * Refuses locally before asking the handler: a drop into the dragged node's own subtree, a drop
   * onto itself, and moves that would leave the node where it already is.
   */
  private boolean canDrop( final TreeNode2 dragged,
                           final TreeNode2 anchor,
                           final int offset )
  {
    if( dragged == null ) throw new IllegalArgumentException( "dragged" );
    if( anchor == null ) throw new IllegalArgumentException( "anchor" );
    // the drop location is inside the subtree of the node dragged
    if( anchor.getAncestors().contains( dragged ) ) {
      return false;
    }
    // the drop location is the same as the node dragged
    if( anchor == dragged ) {
      return false;
    }
    // the node dragged already is the last (unlocked) child of the drop location
    if( offset == 0 && anchor.hasChildren() ) {
      // If the last child is locked, the one before it is compared instead, and a single locked
      // child leaves no candidate. Example: with children A, B, L and L locked, dragging B into
      // the anchor is refused.
      TreeNode2 candidate = anchor.getChild( anchor.getChildCount() - 1 );
      if( handler.isLocked( candidate ) ) {
        if( anchor.getChildCount() >= 2 ) {
          candidate = anchor.getChild( anchor.getChildCount() - 2 );
        } else {
          candidate = null;
        }
      }
      if( dragged == candidate ) {
        return false;
      }
    }
    // the node dragged already follows the drop location
    if( offset > 0 && anchor.getNextSibling() == dragged ) {
      // When the anchor's children are shown expanded, a drop after the anchor is still passed on
      // to the handler.
      if( !anchor.hasChildren() || !viewer.getExpandedState( anchor ) ) {
        return false;
      }
    }
    // The dragged node already sits just before the anchor, so placing it before the anchor
    // changes nothing.
    if( offset < 0 && anchor.getPreviousSibling() == dragged ) {
      return false;
    }
    return handler.canDropAt( anchor, dragged, offset );
  }

  /**
   * Package-visible for DropFlagResetTask; mirrors the drag state into the owner's busy state.
   */
  void setDragActive( final boolean active ) {
    if( owner != null ) {
      owner.setBusyState( active );
    }
  }

  private Point toTreeCoordinates( final int eventX, final int eventY ) {
    Tree tree = viewer.getTree();
    return tree.getDisplay().map( null, tree, eventX, eventY );
  }

  /**
   * Leaf rows are split in halves for before or after; rows with children are split in thirds,
   * with the middle meaning into. Example: y 100, height 30: a parent row gives -1 at 105, 0 at
   * 115 and 1 at 125, and a leaf row gives -1 at 114 and 1 at 115.
   */
  private static int getDropOffset( final TreeItem item,
                                    final Point mouse,
                                    final boolean hasChildren )
  {
    Rectangle bounds = item.getBounds();
    int result;
    if( !hasChildren ) {
      result = mouse.y < bounds.y + bounds.height / 2 ? -1 : 1;
    } else if( mouse.y < bounds.y + bounds.height / 3 ) {
      result = -1;
    } else if( mouse.y > bounds.y + ( 2 * bounds.height ) / 3 ) {
      result = 1;
    } else {
      result = 0;
    }
    return result;
  }
}
