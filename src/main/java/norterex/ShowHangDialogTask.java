/*
 * Shows the hang dialog for the watcher's command on the SWT thread and, when open() returns true,
 * kills the process through the watcher's ProcessKiller.
 */
package norterex;

class ShowHangDialogTask implements Runnable {

  final HangWatcher watcher;
  final boolean isSshClient;

  ShowHangDialogTask(HangWatcher watcher, boolean isSshClient) {
    this.watcher = watcher;
    this.isSshClient = isSshClient;
  }

  @Override
  public void run() {

    watcher.owner.hangDialog = new HangingProcessDialog(this.watcher.command, watcher.owner.dialogParent, this.isSshClient);
    boolean exitProcess =
      watcher.owner.hangDialog.open();
    // Clearing the reference after open returns lets DismissHangDialogTask see that no dialog is
    // up.
    watcher.owner.hangDialog = null;
    if (exitProcess) {
      HangingSshTransport.LOG.info("killing process " + watcher.command);
      watcher.onHang.kill();
    }
  }
}
