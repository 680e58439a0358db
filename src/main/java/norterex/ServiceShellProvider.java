package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hands results to a window's context, but only while the window is open: consumers that come in
 * after it was disposed are dropped.
 */
public final class ServiceShellProvider implements ShellSource {
  private static final Logger3 LOG = LoggerFactory.getLogger("q.frame.shellProvider");

  private final ManagedWindow window;
  private final ProgressMonitor monitor;

  public ServiceShellProvider(@NotNull ManagedWindow window, @NotNull ProgressMonitor monitor) {
    this.window = window;
    this.monitor = monitor;
  }

  @NotNull
  public ProgressMonitor get() {
    return monitor;
  }

  /**
   * The consumer runs on the SWT thread: right away when called there, else queued. Whether the
   * window is still open is checked when it is about to run.
   */
  public void runWithShell(@NotNull ShellConsumer consumer) {
    SwtThread.runAsync(new WindowConsumerCall(this, consumer));
  }

  final void runIfOpen(@NotNull ShellConsumer consumer) {
    if (window.isDisposed()) {
      LOG.debug("window disposed, dropping " + consumer);
      return;
    }
    consumer.accept(monitor);
  }

  private static final class WindowConsumerCall implements Runnable {
    private final ServiceShellProvider provider;
    private final ShellConsumer consumer;

    WindowConsumerCall(ServiceShellProvider provider, ShellConsumer consumer) {
      this.provider = provider;
      this.consumer = consumer;
    }

    public void run() {
      provider.runIfOpen(consumer);
    }
  }
}
