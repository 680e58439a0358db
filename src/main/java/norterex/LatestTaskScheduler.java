package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs one task at a time on the executor and keeps only the latest request: scheduling while a
 * task runs cancels the running one and replaces any task still waiting. ProcessRunnable starts
 * the waiting task once the current one has ended.
 */
public final class LatestTaskScheduler implements TaskScheduler {
  final DetailsSettings executor;

  /**
   * The runnable of the running task; null when idle. Guarded by this.
   */
  ProcessRunnable current;

  /**
   * The task to run after the current one. Guarded by this.
   */
  Task pendingTask;

  public LatestTaskScheduler(@NotNull DetailsSettings executor) {
    this.executor = executor;
  }

  public synchronized void schedule(@NotNull Task task) {
    if (current == null) {
      current = new ProcessRunnable(this, task);
      executor.execute(current);
    } else {
      pendingTask = task;
      current.cancel();
    }
  }

  public synchronized void cancel() {
    pendingTask = null;
    if (current != null) {
      current.cancel();
    }
  }
}
