/*
 * Keeps the last selected node and calls notifyChanged on it when a one-shot DelayedRunnable on
 * the view's display fires. Selecting a new node notifies the previous one right away. When
 * syncView is set, the view first reveals the new node. Both methods require the SWT thread.
 */
package norterex;

/**
 * Holds the latest selected node and notifies it as changed after a short delay.
 */
public final class DelayedSelection {

  private final ObjectTree view;
  private final DelayedRunnable delay;
  private final boolean syncView;
  private TreeNode2 current;

  public DelayedSelection( final ObjectTree view, final boolean syncView ) {
    if( view == null ) throw new IllegalArgumentException( "view" );
    this.view = view;
    this.syncView = syncView;
    delay = new DelayedRunnable( 50,
                                 new DelayedSelectionTask( this ),
                                 view.getControl().getDisplay() );
    delay.setRepeating( false );
  }

  public void select( final TreeNode2 object ) {
    SwtThread.checkSwtThread();
    deselect();
    current = null;
    if( object == null ) {
      // A null selection only cancels the pending run, and nothing is held afterwards.
      delay.stop();
    } else {
      if( syncView ) {
        view.reveal( object );
      }
      current = object;
      delay.start();
    }
  }

  ////////////////
  // Helping methods

  final void deselect() {
    SwtThread.checkSwtThread();
    if( current != null ) {
      current.notifyChanged();
    }
  }
}
