package norterex;

/**
 * Queue that worker threads take their runnables from, one at a time.
 */
public interface RunnableQueue {

  /**
   * Blocks until the next runnable is available. Null tells the worker to finish.
   */
  Runnable awaitNext();

  /**
   * Called by the worker once the runnable last returned by awaitNext has finished, also when it
   * threw.
   */
  void finishCurrent();
}
