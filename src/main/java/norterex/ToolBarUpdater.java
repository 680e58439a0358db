package norterex;

import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * Gives access to a window's tool bar and the action bar it is filled from. As an action it shows
 * or hides the tool bar, and it is selected while the tool bar shows.
 */
abstract class ToolBarUpdater extends BaseAction {

	protected ToolBarUpdater() {
		setSelectable(true);
		setSelected(true);
	}

	protected abstract @NotNull ActionBar getMenuBarView();

	protected abstract @NotNull ToolBar getToolBar();

	/**
	 * Removes every item from the tool bar, so it can be filled again from the action bar.
	 */
	@Override
	protected void performAction() {
		ToolBar toolBar = getToolBar();
		boolean visible = !toolBar.getVisible();
		toolBar.setVisible(visible);
		toolBar.getParent().layout(true);
		setSelected(visible);
	}

	public void refresh() {
		ToolItem[] items = getToolBar().getItems();
		for (int i = 0; i < items.length; i++) {
			items[i].dispose();
		}
	}
}
