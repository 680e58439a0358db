/*
 * After a graph cache reload, schedules a ref selection refresh and refreshes the file change
 * index.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class LogReloadListener implements ObjectListener<CommitGraphCache> {
	final @NotNull LogFrame owner;

	LogReloadListener(LogFrame owner) {
		this.owner = owner;
	}

	public void accept(CommitGraphCache cache) {
		owner.logController.scheduleRefresh();
		owner.loadAction.refresh();
	}
}
