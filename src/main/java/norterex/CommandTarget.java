package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The target of the actions that work on a table's selection. Registered actions have their
 * enabled state recomputed whenever the table's selection or contents change.
 */
abstract class CommandTarget implements Notifiable {

	private final ColumnTable table;
	private final List actions = new ArrayList();

	protected CommandTarget(@NotNull ColumnTable table) {
		if (table == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.table = table;
		table.addRefreshListener(this);
	}

	@NotNull
	public static CommandTarget of(@NotNull ColumnTable table) {
		return new ViewTable(table);
	}

	@NotNull
	public final ColumnTable getTable() {
		return table;
	}

	public final void addAction(@NotNull BaseAction action) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		actions.add(action);
	}

	/** Returns the only selected item, or null unless exactly one item is selected. */
	@Nullable
	public final Object getSelectedItem() {
		return table.getSingleSelectedElement();
	}

	/**
	 * With sorted, the selected items come in the table's sorted order; otherwise in the order of
	 * the selection.
	 */
	@NotNull
	public final List getSelectedItems(boolean sorted) {
		List selected = table.getSelectedItems();
		if (!sorted) {
			return selected;
		}
		List result = new ArrayList();
		for (Iterator iterator = table.getSortedItems().iterator(); iterator.hasNext();) {
			Object item = iterator.next();
			if (selected.contains(item)) {
				result.add(item);
			}
		}
		return result;
	}

	/** The index new items go to: the first selected row, or -1 when nothing is selected. */
	public final int getInsertIndex() {
		return table.getFirstSelectedIndex();
	}

	public final void notifyChanged() {
		for (Iterator iterator = new ArrayList(actions).iterator(); iterator.hasNext();) {
			((BaseAction) iterator.next()).updateEnabled();
		}
	}
}
