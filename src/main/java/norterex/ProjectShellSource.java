package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The window context of a Git project view: hands background results to the project window's
 * context on the SWT thread.
 */
public final class ProjectShellSource implements ShellSource {
  @NotNull
  private final ProjectViewHost host;
  @NotNull
  private final ProgressMonitor monitor;

  public ProjectShellSource(@NotNull ProjectViewHost host, @NotNull ProgressMonitor monitor) {
    this.host = host;
    this.monitor = monitor;
  }

  @NotNull
  public ProgressMonitor get() {
    return monitor;
  }

  /**
   * The consumer runs on the SWT thread: right away when called there, else queued.
   */
  public void runWithShell(@NotNull ShellConsumer consumer) {
    SwtThread.runAsync(new ConsumerCall(consumer, monitor));
  }

  private static final class ConsumerCall implements Runnable {
    private final ShellConsumer consumer;
    private final ProgressMonitor monitor;

    ConsumerCall(ShellConsumer consumer, ProgressMonitor monitor) {
      this.consumer = consumer;
      this.monitor = monitor;
    }

    public void run() {
      consumer.accept(monitor);
    }
  }
}
