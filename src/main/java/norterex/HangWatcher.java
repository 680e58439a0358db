/*
 * Background loop that sleeps in one-second ticks and, once processTimeout ticks pass with no
 * communication and no showing dialog, asks on the SWT thread whether to kill the process; it ends
 * only when the owner is disposed.
 */
package norterex;

import com.miratra.dvcs.transport.ssh.SystemSshSession;

class HangWatcher implements Runnable {

  final HangingSshTransport owner;
  final String command;

  final ProcessKiller onHang;


  HangWatcher(HangingSshTransport owner, String command, ProcessKiller onHang) {
    this.owner = owner;
    this.command = command;
    this.onHang = onHang;
  }

  @Override
  public void run() {
    HangingSshTransport.LOG.debug("starting hanging detection (timeout " + HangingSshTransport.processTimeout + "s)");
    for(;;) {
      // one-second ticks; communication or a showing dialog restarts the countdown
      for (int i = 0; i < HangingSshTransport.processTimeout; ++i) {
        DelayUtil.sleep(1.0);
        if (this.owner.isDisposed()) {
          HangingSshTransport.LOG.debug("disposed");
          return;
        }
        // Either reset sets i to 0 and the loop's ++i follows, so processTimeout - 1 ticks remain;
        // with 300 that is 299 seconds.
        if (this.owner.consumeCommunicationFlag()) {
          HangingSshTransport.LOG.debug("restart timer - communication");
          i = 0;
        }
        else if (this.owner.dialogGuard != null && this.owner.dialogGuard.isDialogShowing()) {
          HangingSshTransport.LOG.debug("restart timer - dialog showing");
          i = 0;
        }
      }

      HangingSshTransport.LOG.debug("timed out");

      // The system SSH hint is shown when either session is a SystemSshSession.
      boolean isSshClient =
        this.owner.primary instanceof SystemSshSession ||
          this.owner.fallback instanceof SystemSshSession;

      // runSync blocks this thread until the dialog closes, after which the outer loop starts a
      // fresh countdown.
      SwtThread.runSync(new ShowHangDialogTask(this, isSshClient));
    }
  }
}
