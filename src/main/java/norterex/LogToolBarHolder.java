/*
 * Supplies ToolBarUpdater with the frame's action bar and shell toolbar; menuManager must already
 * exist when the base asks for them.
 */
package norterex;

import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

class LogToolBarHolder extends ToolBarUpdater {
	final @NotNull LogFrame owner;

	LogToolBarHolder(LogFrame owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected @NotNull ActionBar getMenuBarView() {
		return owner.menuManager.getActions();
	}

	@Override
	protected @NotNull ToolBar getToolBar() {
		return owner.shellToolBar;
	}
}
