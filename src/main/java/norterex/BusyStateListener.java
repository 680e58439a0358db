/*
 * Toggles the view's operation request between enabled and disabled as the background job queue
 * starts and stops work, and refuses to run off the SWT thread.
 */
package norterex;

class BusyStateListener implements JobListener {
  
  final ProjectView owner;

  BusyStateListener(ProjectView owner) {
    this.owner = owner;
  }

  public void onStart() {
    SwtThread.checkSwtThread();
    Assertions.check(!owner.operation.getEnabled());
    owner.operation.setEnabled(true);
    owner.busyIndicator.setMessage("Please wait");
  }

  public void onStop() {
    SwtThread.checkSwtThread();
    Assertions.check(owner.operation.getEnabled());
    owner.busyIndicator.finish();
    // While the host is syncing, the operation request stays enabled after a job stops.
    if(owner.getTarget().isSyncing()) {
      return;
    }
    owner.operation.setEnabled(false);
  }
}
