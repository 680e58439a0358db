/*
 * Worker thread that takes runnables from a RunnableQueue one by one until awaitNext returns null.
 * Around each runnable it tells the optional listener when the runnable starts and ends. It calls
 * finishCurrent on the queue in every case, even when the runnable throws.
 */
package norterex;

final class QueueWorkerThread extends Thread {
	private static final Logger3 LOG = LoggerFactory.getLogger("q.workerThread");
	private static int threadCount = 1;
	private final RunnableQueue queue;
	private final QueueListener listener;

	public QueueWorkerThread(final String prefix, final RunnableQueue ops,
			final QueueListener listener) {
		// Threads are named prefix-1, prefix-2 and so on, numbered across all instances.
		super(prefix + "-" + threadCount++);

		if (ops == null) {
			throw new IllegalArgumentException(
					"Argument 1 for @NotNull parameter must not be null");
		}

		this.listener = listener;

		this.queue = ops;
		// Priority 2 is below Thread.NORM_PRIORITY, which is 5.
		setPriority(2);
	}

	@Override
	public void run() {
		while (true) {
			LOG.debug("Waiting for runnable");
			final Runnable next = this.queue.awaitNext();

			if (next == null) {
				LOG.debug("Thread finished");
				return;
			}

			if (this.listener != null) {
				this.listener.onTaskStart(next);
			}

			LOG.debug("Start processing runnable " + BuildFlags.describe(next));
			try {
				try {
					next.run();
					LOG.debug("Runnable processed");
				} finally {
					this.queue.finishCurrent();

					if (this.listener != null) {
						this.listener.onTaskEnd(next);
					}
				}
			} catch (final Throwable e) {
				// A failing runnable is logged and reported here instead of ending the thread by
				// its exception.
				LOG.error("Error processing runnable", e);
				Assertions.unexpected(e);
			}
		}
	}
}
