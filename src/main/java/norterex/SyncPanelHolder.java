/*
 * Progress monitor that reports cancelled while the host is syncing and refreshes the status panel
 * after finishing.
 */
package norterex;

class SyncPanelHolder extends AsyncProgressMonitor {
  
  final ProjectView owner;

  SyncPanelHolder(ProjectView owner, ProgressReporter reporter) {
    super(reporter);
    this.owner = owner;
  }

  @Override
  protected boolean isCancelled2() {
    return owner.project.isSyncing();
  }

  @Override
  public void finish() {
    super.finish();
    owner.context.refresh();
  }
}
