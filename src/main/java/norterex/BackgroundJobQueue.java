package norterex;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

/**
 * Runs jobs one after another on its own background thread. The listener hears on the SWT thread
 * when the queue becomes busy and when it has run out of jobs. A job sees the queue's progress and
 * counts as cancelled when stop was called while it ran or when the given cancel check says so.
 * What a task returns is run with the shell of the queue's shell source; failures are reported
 * there too.
 */
public final class BackgroundJobQueue {
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.jobs");

  private final ProgressReporter progress;
  private final CancelCheck cancelCheck;
  private final JobListener listener;
  private final ShellSource shellSource;

  private final LinkedList jobs = new LinkedList();
  private final Runnable startNotifier;
  private final Runnable stopNotifier;

  /**
   * True from the first queued job until the worker has told the listener that it stopped.
   * Guarded by this.
   */
  private boolean active;

  /**
   * Cancels the job that is running now; null between jobs. Guarded by this.
   */
  private CancelToken running;

  public BackgroundJobQueue(@NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck, @NotNull JobListener listener, @NotNull ShellSource shellSource) {
    this.progress = progress;
    this.cancelCheck = cancelCheck;
    this.listener = listener;
    this.shellSource = shellSource;
    this.startNotifier = new Runnable() {
      public void run() {
        BackgroundJobQueue.this.listener.onStart();
      }
    };
    this.stopNotifier = new Runnable() {
      public void run() {
        BackgroundJobQueue.this.listener.onStop();
      }
    };
  }

  public void execute(@NotNull LoadAction action) {
    enqueue(action);
  }

  public void submit(@NotNull Logs task) {
    enqueue(task);
  }

  public synchronized boolean isIdle() {
    return !active;
  }

  /**
   * Drops the jobs still waiting and cancels the running one.
   */
  public synchronized void stop() {
    jobs.clear();
    if (running != null) {
      running.cancel();
    }
  }

  private void enqueue(Object job) {
    synchronized (this) {
      jobs.add(job);
      if (active) {
        return;
      }
      active = true;
    }
    Thread worker = new Thread(new Runnable() {
      public void run() {
        work();
      }
    }, "Background jobs");
    worker.setDaemon(true);
    worker.start();
  }

  private void work() {
    SwtThread.runSync(startNotifier);
    while (true) {
      Object job;
      CancelToken token;
      synchronized (this) {
        job = jobs.poll();
        token = job != null ? CancelToken.create(true) : null;
        running = token;
      }
      if (job == null) {
        // Jobs queued while the listener hears about the stop start a new busy phase.
        SwtThread.runSync(stopNotifier);
        synchronized (this) {
          if (jobs.isEmpty()) {
            active = false;
            return;
          }
        }
        SwtThread.runSync(startNotifier);
        continue;
      }
      try {
        run(job, new JobCancelCheck(token, cancelCheck));
      } catch (RuntimeException e) {
        LOG.error(e.getMessage(), e);
      } finally {
        synchronized (this) {
          running = null;
        }
      }
    }
  }

  private void run(Object job, CancelCheck cancel) {
    if (job instanceof LoadAction) {
      try {
        ((LoadAction) job).load(progress, cancel);
      } catch (CancelledException e) {
        LOG.debug("Load cancelled.");
      }
      return;
    }

    try {
      ShellConsumer result = ((Logs) job).execute(progress, cancel, shellSource.get());
      if (result != null) {
        shellSource.runWithShell(result);
      }
    } catch (AppException e) {
      LOG.warn("Operation cancelled.");
      LOG.debug(e.getMessage(), e);
    } catch (final BaseAppException e) {
      LOG.error(e.getMessage(), e);
      shellSource.runWithShell(new ShellConsumer() {
        public void accept(@NotNull ProgressMonitor monitor) {
          ErrorReporter.showError(e, false, monitor);
        }
      });
    }
  }

  /**
   * Cancelled by stop or by the queue's own cancel check.
   */
  private static final class JobCancelCheck implements CancelCheck {
    private final CancelToken token;
    private final CancelCheck cancelCheck;

    JobCancelCheck(CancelToken token, CancelCheck cancelCheck) {
      this.token = token;
      this.cancelCheck = cancelCheck;
    }

    public boolean isCancelled() {
      return token.isCancelled() || cancelCheck.isCancelled();
    }
  }
}
