package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Starts the background services of a newly opened window: the automatic update check runs on its
 * own daemon thread, because the checker must not run on the SWT thread.
 */
public final class ShellServiceStarter {

  private ShellServiceStarter() {
  }

  /**
   * Returns at once. The check is skipped by the checker itself when automatic checks are off or
   * the last one is recent enough.
   */
  public static void start(@NotNull final UpdateChecker updateChecker, @NotNull ShellSource shellSource,
                           @NotNull final ProgressMonitor monitor) {
    final Thread thread = new Thread(new Runnable() {
      public void run() {
        updateChecker.check(false, monitor);
      }
    }, "norterex-update-check");
    thread.setDaemon(true);
    thread.start();
  }
}
