/*
 * Runnable that shows the given window and then runs the opener's license and missing-executable
 * checks against the given monitor.
 */
package norterex;

class OpenCompletionTask implements Runnable {

  final TopLevelWindow frame;

  final LicenseData license;

  final ProgressMonitor monitor;

  final RepositoryOpener owner;

  OpenCompletionTask(RepositoryOpener opener, TopLevelWindow frame,
      LicenseData license, ProgressMonitor monitor) {
    owner = opener;
    this.frame = frame;
    this.license = license;
    this.monitor = monitor;
  }

  public void run() {
    frame.show();
    owner.finishOpen(license, monitor);
  }
}
