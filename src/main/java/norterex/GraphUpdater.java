/*
 * Forwards each walk result straight into a ref tracker; updateGraph attaches it to its main walk.
 */
package norterex;

final class GraphUpdater implements ResultListener {

  private final RefTracker graphBuilder;

  public GraphUpdater(RefTracker graphBuilder) {
    this.graphBuilder = graphBuilder;
  }

  public void onResult(CommitInfo info, boolean b) {
    graphBuilder.applyCommitChange(info, b);
  }
}
