/*
 * Coordinates the background status loads for FileListModel. Each refresh starts the one-shot
 * delay (300), marks the shared holder as pending and queues a StatusLoader in a
 * LatestTaskScheduler. When the delay fires, StatusCacheRefresher clears the list only if the
 * holder still says pending, so old entries disappear only while a load is slow. cancel drops the
 * queued work.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

/**
 * Loads the file status of a revision in the background
 */
final class StatusCache {
	private final FileListModel fileList;

	private final RepoManager settings;

	private final ShellSource monitor;

	private final TaskScheduler taskQueue;

	/**
	 * Lock and flag shared with the loader. It is FALSE while a load is pending and becomes TRUE
	 * once StatusListDisplay has shown its entries.
	 */
	final ResultHolder refreshing;

	private final DelayedRunnable refreshTimer;

	public StatusCache(FileListModel fileList, RepoManager settings, ShellSource monitor, DetailsSettings displayOptions, Display display) {
		if (fileList == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (settings == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (monitor == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (displayOptions == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (display == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else {
			this.fileList = fileList;
			this.settings = settings;
			this.monitor = monitor;
			taskQueue = new LatestTaskScheduler(displayOptions);
			refreshing = new ResultHolder(Boolean.FALSE);
			refreshTimer = new DelayedRunnable(300, new StatusCacheRefresher(this, fileList), display);
			// Non-repeating, so each start leads to at most one check by StatusCacheRefresher.
			refreshTimer.setRepeating(false);
			return;
		}
	}

	public void refresh(RepositoryPath repository, ChangeSet revision, FilePath path) {
		// The timer is started before the flag is reset and the loader is queued.
		refreshTimer.start();
		// Reset under the lock that the loader and StatusCacheRefresher also use, so the
		// refresher's check and clear see a consistent flag.
		synchronized (refreshing) {
			refreshing.set(Boolean.FALSE);
		}
		taskQueue.schedule(new StatusLoader(revision, repository, settings, fileList, refreshing, path, monitor));
	}

	public void cancel() {
		taskQueue.cancel();
	}

}
