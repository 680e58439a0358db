package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Hands results to a dialog's context, but only while the dialog is open: consumers that come in
 * before its shell exists or after it was disposed are dropped.
 */
public final class ConditionalShellProvider implements ShellSource {
  private static final Logger3 LOG = LoggerFactory.getLogger("q.dialog.shellProvider");

  private final BaseDialog dialog;

  public ConditionalShellProvider(@NotNull BaseDialog dialog) {
    this.dialog = dialog;
  }

  @NotNull
  public ProgressMonitor get() {
    return dialog.getMonitor();
  }

  /**
   * The consumer runs on the SWT thread: right away when called there, else queued. Whether the
   * dialog is still open is checked when it is about to run.
   */
  public void runWithShell(@NotNull ShellConsumer consumer) {
    SwtThread.runAsync(new DialogConsumerCall(this, consumer));
  }

  final void runIfOpen(@NotNull ShellConsumer consumer) {
    Shell shell = dialog.getShell();
    if (shell == null || shell.isDisposed()) {
      LOG.debug("dialog not open, dropping " + consumer);
      return;
    }
    consumer.accept(dialog.getMonitor());
  }

  private static final class DialogConsumerCall implements Runnable {
    private final ConditionalShellProvider provider;
    private final ShellConsumer consumer;

    DialogConsumerCall(ConditionalShellProvider provider, ShellConsumer consumer) {
      this.provider = provider;
      this.consumer = consumer;
    }

    public void run() {
      provider.runIfOpen(consumer);
    }
  }
}
