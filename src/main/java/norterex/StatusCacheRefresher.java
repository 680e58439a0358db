/*
 * A timer callback that clears the file list while the latest status load is still pending,
 * skipping a disposed table; the check and the clear run under the shared lock.
 */
package norterex;

class StatusCacheRefresher implements Runnable {

	final FileListModel fileList;

	final StatusCache cache;

	StatusCacheRefresher(StatusCache cache, FileListModel fileList) {
		this.cache = cache;
		this.fileList = fileList;
	}

	public void run() {
		if (fileList.isBusy()) {
			return;
		}
		synchronized (cache.refreshing) {
			if (Boolean.FALSE.equals(cache.refreshing.get())) {
				fileList.clearEntries();
			}
		}
	}
}
