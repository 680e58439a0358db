/*
 * Passes each table selection change to selectCommits unforced, so changes reload only for a new
 * selection.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class LogReloadRequestListener implements Notifiable {
	final @NotNull LogFrame owner;

	LogReloadRequestListener(LogFrame owner) {
		this.owner = owner;
	}

	public void notifyChanged() {
		owner.selectCommits(owner.commitList.getSelection(), false);
	}
}
