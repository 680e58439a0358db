/*
 * Runs one task for a LatestTaskScheduler, which keeps at most one running runnable in current and
 * one waiting task in pendingTask. Each runnable has its own cancel token, and cancel only sets
 * that token. When a run ends, normally or by exception, it starts a runnable for the waiting task
 * on the scheduler's executor, so queued tasks run one after another.
 */
package norterex;

class ProcessRunnable implements Runnable {
   private final CancelToken cancelToken;
   private final Task task;
   final LatestTaskScheduler scheduler;

   ProcessRunnable(LatestTaskScheduler scheduler, Task task) {
      if(task == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.scheduler = scheduler;
         this.cancelToken = CancelToken.create(true);
         this.task = task;
      }
   }

   public void run() {
      synchronized(this.scheduler) {
         Assertions.assertTrue(this.scheduler.current == this);
      }

      try {
         // A cancel that arrived before the run started skips the task entirely.
         CancelledException.check(this.cancelToken);
         this.task.execute(this.cancelToken);
      } catch (CancelledException ignored) {
         // cancellation simply ends this run
      } finally {
         // hand over to the task that was queued meanwhile, if any
         synchronized(this.scheduler) {
            Assertions.assertTrue(this.scheduler.current == this);
            if(this.scheduler.pendingTask == null) {
               this.scheduler.current = null;
            } else {
               this.scheduler.current = new ProcessRunnable(this.scheduler, this.scheduler.pendingTask);
               this.scheduler.pendingTask = null;
               this.scheduler.executor.execute(this.scheduler.current);
            }
         }
      }
   }

   public void cancel() {
      this.cancelToken.cancel();
   }
}
