/*
 * Refreshes the graph pane's title on each commit table change.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class LogTitleUpdater implements UpdateCallback {
	final @NotNull LogFrame owner;

	LogTitleUpdater(LogFrame owner) {
		this.owner = owner;
	}

	public void onUpdate() {
		owner.updateTitle();
	}
}
