package norterex;

/**
 * Told by a queue worker thread when it starts and when it has finished a queued runnable. Both
 * calls run on the worker thread.
 */
public interface QueueListener {

	void onTaskStart(Runnable task);

	/**
	 * Also called when the runnable threw.
	 */
	void onTaskEnd(Runnable task);
}
