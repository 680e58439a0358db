/*
 * Timer task that, when it runs, makes its owner notify the node it currently holds.
 */
package norterex;

class DelayedSelectionTask implements Runnable {

  final DelayedSelection owner;

  DelayedSelectionTask( final DelayedSelection owner ) {
    this.owner = owner;
  }

  public void run() {
    owner.deselect();
  }
}
