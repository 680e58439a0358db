/*
 * Bridges walkLog to the UI task: each delivered node sets the shared found flag and goes to the
 * owner's submitEvent, whose answer decides whether the walk goes on; cancellation surfaces as
 * AppException.
 */
package norterex;

class LogLoadHandler implements LogLoadListener {

  final boolean[] found;
  final CancelCheck cancelCheck;
  final LogLoadStep step;

  LogLoadHandler(LogLoadStep step, boolean[] found, CancelCheck cancelCheck) {
    this.step = step;
    this.found = found;
    this.cancelCheck = cancelCheck;
  }

  public boolean onNode(CommitNode node) {
    found[0] = true;
    return step.owner.submitEvent(node);
  }

  public void checkCancelled() throws AppException {
    if (cancelCheck.isCancelled()) {
      throw new AppException();
    }
  }
}
