package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Progress of background jobs, handed on to a progress view on the SWT thread. Updates from other
 * threads are collected and delivered with one asynchronous call; only the latest message and
 * progress are shown. Subclasses decide when the jobs count as cancelled and reset their view in
 * finish.
 */
public abstract class AsyncProgressMonitor implements ProgressReporter, CancelCheck {
  private final ProgressReporter delegate;
  private final Runnable flusher = new Runnable() {
    public void run() {
      flush();
    }
  };

  private String message;
  private long done;
  private long total;
  private boolean messageChanged;
  private boolean progressChanged;
  private boolean flushScheduled;

  protected AsyncProgressMonitor(@NotNull ProgressReporter delegate) {
    this.delegate = delegate;
  }

  /**
   * True when the owner of the view is gone or closing, so running jobs should stop.
   */
  protected abstract boolean isCancelled2();

  public final boolean isCancelled() {
    return isCancelled2();
  }

  public void setMessage(String message) {
    synchronized (this) {
      this.message = message;
      messageChanged = true;
      if (flushScheduled) {
        return;
      }
      flushScheduled = true;
    }
    SwtThread.runAsync(flusher);
  }

  public void setProgress(long done, long total) {
    synchronized (this) {
      this.done = done;
      this.total = total;
      progressChanged = true;
      if (flushScheduled) {
        return;
      }
      flushScheduled = true;
    }
    SwtThread.runAsync(flusher);
  }

  /**
   * Called on the SWT thread once the jobs are done: drops updates not yet delivered and clears
   * the message.
   */
  public void finish() {
    SwtThread.checkSwtThread();
    synchronized (this) {
      messageChanged = false;
      progressChanged = false;
    }
    delegate.setMessage(null);
  }

  private void flush() {
    String message;
    long done;
    long total;
    boolean messageChanged;
    boolean progressChanged;
    synchronized (this) {
      message = this.message;
      done = this.done;
      total = this.total;
      messageChanged = this.messageChanged;
      progressChanged = this.progressChanged;
      this.messageChanged = false;
      this.progressChanged = false;
      flushScheduled = false;
    }
    if (messageChanged) {
      delegate.setMessage(message);
    }
    if (progressChanged) {
      delegate.setProgress(done, total);
    }
  }
}
