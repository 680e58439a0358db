/*
 * Graph listener whose accept ignores the graph and hands SwtThread.runSync a RefreshRunnable4,
 * which fires the owner's listeners.
 */
package norterex;

class RefreshListener5 implements ObjectListener<AbstractGraphBuilder> {

  final LogModel2 owner;

  RefreshListener5(final LogModel2 owner) {

    this.owner = owner;
  }

  public void accept(final AbstractGraphBuilder graph) {

    SwtThread.runSync(new RefreshRunnable4(this));
  }
}
