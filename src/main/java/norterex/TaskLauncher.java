/*
 * Runs a task on an executor while the SWT thread keeps a modal progress window alive, then acts
 * on the task's result on the calling thread. The worker and the SWT thread share one-element
 * arrays: cancelled is set by the Cancel button and read by the cancel check, and outcome and done
 * are written once by the worker, all under locks. The loop spins until done is set, disposes the
 * window, and only then dispatches the outcome.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Runs a task while a modal progress window titled after it is shown, and returns only when the
 * task is done. What the task returns is run with the shell of the shell source; failures are
 * reported there, cancellations only logged.
 */
public final class TaskLauncher {

  private TaskLauncher() {
  }

  /**
   * Must be called on the SWT thread; it keeps dispatching events while the executor runs the
   * task. With cancellable the window has a Cancel button, which makes the task's cancel check
   * return true.
   */
  public static void run(@NotNull final Logs task, @NotNull DetailsSettings executor, @NotNull String title, boolean cancellable, @NotNull final ShellSource shellSource, @NotNull final ProgressMonitor monitor) {
    // Checked first because the loop below pumps this display's events.
    SwtThread.checkSwtThread();
    final Display display = monitor.getShell().getDisplay();

    // Application-modal, so other windows take no input until the task ends.
    final Shell shell = new Shell(monitor.getShell(), SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL);
    shell.setText(title);
    shell.setLayout(new GridLayout(1, false));
    final Label messageLabel = new Label(shell, SWT.NONE);
    final GridData labelData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    // Fixes the label's preferred width for pack; later messages do not pack the window again.
    labelData.widthHint = 400;
    messageLabel.setLayoutData(labelData);
    final ProgressIndicator indicator = new ProgressIndicator(shell);
    indicator.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    // An array so the anonymous classes can write it; its lock is shared with the cancel check.
    final boolean[] cancelled = new boolean[1];
    if (cancellable) {
      final Button cancelButton = new Button(shell, SWT.PUSH);
      cancelButton.setText("Cancel");
      cancelButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
      cancelButton.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          synchronized (cancelled) {
            cancelled[0] = true;
          }
          // The flag stays set, so a second press would change nothing.
          cancelButton.setEnabled(false);
        }
      });
    }
    shell.pack();
    shell.open();

    final ProgressReporter reporter = new ProgressReporter() {
      // Called on the worker thread and passed straight to the indicator, unlike setMessage.
      public void setProgress(long done, long total) {
        indicator.setProgress(done, total);
      }

      public void setMessage(final String message) {
        SwtThread.runAsync(new Runnable() {
          public void run() {
            // The posted runnable may run after the finally block below has disposed the shell.
            if (!messageLabel.isDisposed()) {
              messageLabel.setText(message != null ? message : "");
            }
          }
        });
      }
    };
    final CancelCheck cancelCheck = new CancelCheck() {
      public boolean isCancelled() {
        synchronized (cancelled) {
          return cancelled[0];
        }
      }
    };

    // Holds either the task's return value or the exception it threw; it is written under done's
    // lock, so the loop's locked read of done makes it visible.
    final Object[] outcome = new Object[1];
    final boolean[] done = new boolean[1];
    executor.execute(new Runnable() {
      public void run() {
        Object result;
        try {
          result = task.execute(reporter, cancelCheck, monitor);
        } catch (BaseAppException e) {
          result = e;
        } catch (RuntimeException e) {
          result = e;
        }
        synchronized (done) {
          outcome[0] = result;
          done[0] = true;
        }
        // Makes a blocked display.sleep return so the loop checks done again.
        display.wake();
      }
    });

    try {
      while (true) {
        synchronized (done) {
          if (done[0]) {
            break;
          }
        }
        // readAndDispatch returns false when no event waits; sleep then blocks until an event or
        // wake.
        if (!display.readAndDispatch()) {
          display.sleep();
        }
      }
    } finally {
      // In finally, so the window goes even if dispatching throws.
      shell.dispose();
    }

    final Object result = outcome[0];
    // Tested before BaseAppException, so an AppException is only logged as a cancellation and
    // never shown.
    if (result instanceof AppException) {
      Logs.LOG.warn("Operation cancelled.");
      Logs.LOG.debug(((AppException) result).getMessage(), (AppException) result);
    } else if (result instanceof BaseAppException) {
      final BaseAppException e = (BaseAppException) result;
      Logs.LOG.error(e.getMessage(), e);
      shellSource.runWithShell(new ShellConsumer() {
        public void accept(@NotNull ProgressMonitor parent) {
          ErrorReporter.showError(e, false, parent);
        }
      });
    } else if (result instanceof RuntimeException) {
      // Rethrown on the calling thread, after the window is gone.
      throw (RuntimeException) result;
    } else if (result != null) {
      // Any other non-null result must be a ShellConsumer; a null result does nothing.
      shellSource.runWithShell((ShellConsumer) result);
    }
  }
}
