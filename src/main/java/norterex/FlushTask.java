/*
 * Runnable that passes the scheduler's viewController to SwtThread.runSync when run.
 */
package norterex;

class FlushTask implements Runnable
{
  final BackgroundTaskScheduler scheduler;

  FlushTask(BackgroundTaskScheduler scheduler)
  {
    this.scheduler = scheduler;
  }

  public void run()
  {
    SwtThread.runSync(scheduler.viewController);
  }
}
