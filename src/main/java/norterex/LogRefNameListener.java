/*
 * Keeps the branch combo in step with the table: on any renderer change it selects the table's
 * current handler, and the renderer passed in is ignored.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LogRefNameListener implements ObjectListener<GraphRenderer> {
	final @NotNull RemoteChooserBase selector;
	final @NotNull LogSelectorBar owner;

	LogRefNameListener(LogSelectorBar owner, RemoteChooserBase selector) {
		this.owner = owner;
		this.selector = selector;
	}

	public void accept(@Nullable GraphRenderer graphRenderer) {
		selector.setSelection(owner.owner.commitList.getHandler());
	}
}
