/*
 * Combines a primary and a fallback credential session into one, forwarding each call to both, and
 * watches the spawned command for hangs. startHangWatch starts a HangWatcher on the runner,
 * signalCommunication resets its countdown and closes any hang dialog, and setOutcome marks the
 * transport disposed so the watcher stops. The communicated and disposed flags are shared with the
 * watcher thread under this object's lock, while hangDialog is only touched from tasks run on the
 * SWT thread.
 */
package norterex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class HangingSshTransport implements CredentialSession {

  /**
   * Counted in seconds, one per HangWatcher tick.
   */
  static final int processTimeout = Paths.getInt("process.timeout", 5, 3600, 300 );

  final CredentialSession primary;
  final CredentialSession fallback;
  final DialogDepthGuard dialogGuard;
  final ProgressMonitor dialogParent;
  private final DetailsSettings processRunner;

  private boolean communicated;
  private boolean disposed;

  HangingProcessDialog hangDialog;

  public HangingSshTransport(@NotNull CredentialSession primary, @NotNull CredentialSession fallback, @NotNull DetailsSettings processRunner, DialogDepthGuard dialogGuard, @NotNull ProgressMonitor dialogParent) {
    this.primary = primary;
    this.fallback = fallback;
    this.dialogGuard = dialogGuard;
    this.dialogParent = dialogParent;
    this.processRunner = processRunner;
  }

  @NotNull
  @Override
  public Map getHeaders() {
    Map result = new HashMap<String, List<String>>();
    // Fallback headers are put last, so they win when both sessions set the same key.
    result.putAll(this.primary.getHeaders());
    result.putAll(this.fallback.getHeaders());
    return result;
  }

  @NotNull
  @Override
  public CancelCheck authenticate(@NotNull CancelCheck cancelCheck) {
    // The fallback authenticates first and its returned check is passed on to the primary.
    return this.primary.authenticate(
      this.fallback.authenticate(cancelCheck));
  }

  @Override
  public boolean isAuthenticated() {
    return this.primary.isAuthenticated() || this.fallback.isAuthenticated();
  }

  @Override
  public void setOutcome(@NotNull TaskOutcome outcome) {
    // Setting disposed first lets the watcher stop on its next tick; the finally still hands the
    // outcome to the fallback if the primary throws.
    synchronized(this) { this.disposed = true; }
    this.dismissHangDialog();
    try {
      this.primary.setOutcome(outcome);
    }
    finally {
      this.fallback.setOutcome(outcome);
    }
  }

  @Override
  public void startHangWatch(List list, @NotNull ProcessKiller onHang) {
    String statement = joinArgs(list);
    this.processRunner.execute(new HangWatcher(this, statement, onHang));
  }

  @Override
  public void signalCommunication() {
    synchronized(this) { this.communicated = true; }
    dismissHangDialog();
  }

  private void dismissHangDialog() {
    SwtThread.runSync(new DismissHangDialogTask(this));
  }

  final synchronized boolean isDisposed() {
    return this.disposed;
  }

  /**
   * Reads and clears the flag in one locked step, so each signal resets the countdown once.
   */
  final synchronized boolean consumeCommunicationFlag() {
    boolean communicated = this.communicated;
    this.communicated = false;
    return communicated;
  }

  static final Logger3 LOG = LoggerFactory.getLogger("norterex.hangingGitDetector");

  /**
   * Joins with single spaces, e.g. ["git", "fetch"] gives "git fetch"; an empty list gives "".
   */
  private static String joinArgs(List arguments) {
    StringBuilder result = new StringBuilder();
    for (String x : (List<String>)arguments) {
      if (result.length() > 0)
        result.append(' ');
      result.append(x);
    }
    return result.toString();
  }
}
