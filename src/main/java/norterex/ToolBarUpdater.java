package norterex;

import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * Gives access to a window's tool bar and the action bar it is filled from.
 */
abstract class ToolBarUpdater {

	protected abstract @NotNull ActionBar getMenuBarView();

	protected abstract @NotNull ToolBar getToolBar();

	/**
	 * Removes every item from the tool bar, so it can be filled again from the action bar.
	 */
	public void refresh() {
		ToolItem[] items = getToolBar().getItems();
		for (int i = 0; i < items.length; i++) {
			items[i].dispose();
		}
	}
}
