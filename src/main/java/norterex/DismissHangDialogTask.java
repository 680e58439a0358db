/*
 * Closes the owner's open hang dialog, if any, and clears the reference; HangingSshTransport runs
 * it through SwtThread.runSync.
 */
package norterex;

class DismissHangDialogTask implements Runnable {

  final HangingSshTransport owner;

  DismissHangDialogTask(HangingSshTransport owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (this.owner.hangDialog == null) {
      return;
    }
    this.owner.hangDialog.exitProcess();
    this.owner.hangDialog = null;
  }
}
