package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hands results to a fixed window context. Unlike {@link ServiceShellProvider} it runs every
 * consumer, whatever became of the window meanwhile.
 */
public class UnconditionalShellProvider implements ShellSource {
  private final ProgressMonitor monitor;

  public UnconditionalShellProvider(@NotNull ProgressMonitor monitor) {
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
