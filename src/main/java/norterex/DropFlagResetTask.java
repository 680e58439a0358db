/*
 * Runs later, after dragLeave: unless a drop already cleared leftTarget, it clears the flag, ends
 * the busy state and ends the drag.
 */
package norterex;

class DropFlagResetTask implements Runnable {

  final TreeDropTarget owner;

  DropFlagResetTask( final TreeDropTarget owner ) {
    this.owner = owner;
  }

  public void run() {
    if( !owner.leftTarget ) return;
    owner.leftTarget = false;
    owner.setDragActive( false );
    owner.handler.endDrag();
  }
}
