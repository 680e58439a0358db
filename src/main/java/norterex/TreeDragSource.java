package norterex;

import java.util.List;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;

public final class TreeDragSource extends DragSourceAdapter {

  public static void install( final ObjectTree objectTree,
                              final int operations,
                              final NodeFilter filter )
  {
    if( objectTree == null ) throw new IllegalArgumentException( "objectTree" );
    if( filter == null ) throw new IllegalArgumentException( "filter" );
    Transfer[] transfers = new Transfer[] { TransferTypes.getTransfer() };
    TreeDragSource listener = new TreeDragSource( objectTree, filter );
    objectTree.getViewer().addDragSupport( operations, transfers, listener );
  }

  private final ObjectTree owner;
  private final NodeFilter filter;

  private TreeDragSource( final ObjectTree owner, final NodeFilter filter ) {
    if( owner == null ) throw new IllegalArgumentException( "owner" );
    if( filter == null ) throw new IllegalArgumentException( "filter" );
    this.owner = owner;
    this.filter = filter;
  }

  /**
   * An empty selection cancels the drag. Only the first selected node is checked against the
   * filter, and only that node is stored in DragData.
   */
  public void dragStart( final DragSourceEvent event ) {
    List selectedObjects = owner.getSelectionCopy();
    if( selectedObjects.isEmpty() || !filter.accepts( ( TreeNode2 )selectedObjects.get( 0 ) ) )
    {
      event.doit = false;
    } else {
      setDragging( true );
      DragData.set( selectedObjects.get( 0 ) );
    }
  }

  /**
   * Clears the session whether or not a drop took place.
   */
  public void dragFinished( final DragSourceEvent event ) {
    setDragging( false );
    DragData.clear();
  }

  /**
   * The transfer carries only this class name; the dragged node itself is read from DragData.
   */
  public void dragSetData( final DragSourceEvent event ) {
    event.data = new String[] { TreeDragSource.class.getName() };
  }

  private void setDragging( final boolean dragging ) {
    if( owner != null ) {
      owner.setBusy( dragging );
    }
  }
}
