/*
 * Fires the listeners of the LogModel2 behind its RefreshListener5, passing that model as the
 * event source.
 */
package norterex;

class RefreshRunnable4 implements Runnable {

  final RefreshListener5 owner;

  RefreshRunnable4(final RefreshListener5 owner) {

    this.owner = owner;
  }

  public void run() {

    owner.owner.listeners.fire(owner.owner);
  }
}
