/*
 * Shows a loaded list of entries with their status in the loader's file list, unless the load was
 * cancelled. The cancel check and the setting of the refreshing flag happen under one lock on that
 * flag.
 */
package norterex;

import java.util.List;

class StatusListDisplay implements ShellConsumer {
	final CancelCheck cancelToken;

	final List items;

	final FileStatus3 status;

	final StatusLoader owner;

	StatusListDisplay(StatusLoader loader, CancelCheck cancelToken, List list, FileStatus3 status) {
		owner = loader;
		this.cancelToken = cancelToken;
		items = list;
		this.status = status;
	}

	public void accept(ProgressMonitor monitor) {
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			synchronized (owner.refreshing) {
				// A cancelled load returns before the flag is set, so neither the flag nor the
				// file list changes.
				if (cancelToken.isCancelled()) {
					return;
				}
				owner.refreshing.set(Boolean.TRUE);
			}
			owner.fileList.showEntries(items, status);
			return;
		}
	}
}
