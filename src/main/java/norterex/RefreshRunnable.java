/*
 * Skips like the task itself, then asks the task to reload the current selection, forcing a reset
 * unless the selection source is in its initial state.
 */
package norterex;

class RefreshRunnable implements Runnable {

  final LogGraphTask task;

  RefreshRunnable(LogGraphTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (task.isSkipped()) {
      return;
    }
    task.refreshCommits(task.selectionSource.select(task.cache.getState()), !task.selectionSource.isInitialState());
  }

}
