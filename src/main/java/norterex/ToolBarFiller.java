package norterex;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * Refills a tool bar from a list of action ids and separators: the old items go, and every id with
 * an action in the registry gets an item.
 */
final class ToolBarFiller {
	@NotNull
	private final ToolBar toolBar;
	@NotNull
	private final List items;

	ToolBarFiller(@NotNull ToolBar toolBar, @NotNull List items) {
		this.toolBar = toolBar;
		this.items = items;
	}

	public void fill(@NotNull BindingContext registry) {
		for (ToolItem item : toolBar.getItems()) {
			item.dispose();
		}
		ToolBarWrapper wrapper = new ToolBarWrapper(toolBar, false);
		for (Iterator i = items.iterator(); i.hasNext();) {
			Object item = i.next();
			if (item instanceof ActionBar.Separator) {
				new ToolItem(toolBar, SWT.SEPARATOR);
			} else {
				BaseAction action = registry.getAction((ActionId) item);
				if (action != null) {
					new ActionToolItem().bind(wrapper, action);
				}
			}
		}
		toolBar.getParent().layout(true);
	}
}
