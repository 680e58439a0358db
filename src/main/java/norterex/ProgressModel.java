package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The window context of a project panel: hands background results to the project window's
 * context on the SWT thread.
 */
public final class ProgressModel implements ShellSource {
  @NotNull
  private final ProjectController controller;
  @NotNull
  private final ProgressMonitor monitor;

  public ProgressModel(@NotNull ProjectController controller, @NotNull ProgressMonitor monitor) {
    this.controller = controller;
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
