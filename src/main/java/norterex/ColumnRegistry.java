package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.jetbrains.annotations.NotNull;

/**
 * Sorting of a table by its columns. Each sortable column is registered with the comparator of its
 * values. The rows are ordered by the sort columns in list order; a click on a column header makes
 * that column the first sort column, or reverses it when it already is.
 */
public final class ColumnRegistry {

	private final Table table;
	private final SortChangeCallback callback;
	private final Map<TableColumn, ValueComparator> comparators = new HashMap<TableColumn, ValueComparator>();
	private final List<TableColumn> sortColumns = new ArrayList<TableColumn>();
	private final Set<TableColumn> reversedColumns = new HashSet<TableColumn>();
	private final Comparator comparator = new RowComparator(this);

	public ColumnRegistry(@NotNull Table table, @NotNull SortChangeCallback callback) {
		this.table = table;
		this.callback = callback;
	}

	/**
	 * The order of the current sort columns. The same comparator follows every later change.
	 */
	@NotNull
	public Comparator getComparator() {
		return comparator;
	}

	public void register(@NotNull TableColumn column, @NotNull ValueComparator valueComparator) {
		comparators.put(column, valueComparator);
		column.addSelectionListener(new HeaderClickListener(this, column));
	}

	/**
	 * Forgets the columns, which are about to be disposed. Sorting is not applied again here.
	 */
	public void removeColumns(@NotNull Collection columns) {
		for (Object column : columns) {
			comparators.remove(column);
			sortColumns.remove(column);
			reversedColumns.remove(column);
		}
	}

	/** @return Unmodifiable list, first sort column first */
	@NotNull
	public List getSortColumns() {
		return Collections.unmodifiableList(new ArrayList<TableColumn>(sortColumns));
	}

	public boolean isReverse(@NotNull TableColumn column) {
		return reversedColumns.contains(column);
	}

	/** Takes effect with applySorting. */
	public void clearSortColumns() {
		sortColumns.clear();
		reversedColumns.clear();
	}

	/**
	 * Appends the column as the last sort column; a column registered without comparator cannot
	 * sort and is skipped. Takes effect with applySorting.
	 */
	public void addSortColumn(@NotNull TableColumn column, boolean reverse) {
		if (!comparators.containsKey(column)) {
			return;
		}
		sortColumns.remove(column);
		sortColumns.add(column);
		if (reverse) {
			reversedColumns.add(column);
		} else {
			reversedColumns.remove(column);
		}
	}

	/**
	 * Shows the first sort column in the table header and has the rows shown in the new order.
	 */
	public void applySorting() {
		if (sortColumns.isEmpty()) {
			table.setSortColumn(null);
			table.setSortDirection(SWT.NONE);
		} else {
			TableColumn first = sortColumns.get(0);
			table.setSortColumn(first);
			table.setSortDirection(isReverse(first) ? SWT.DOWN : SWT.UP);
		}
		callback.sortChanged();
	}

	final void headerClicked(TableColumn column) {
		// A click on the first sort column reverses it; any other column becomes the first one,
		// ascending.
		boolean reverse = !sortColumns.isEmpty() && sortColumns.get(0) == column && !isReverse(column);
		sortColumns.remove(column);
		sortColumns.add(0, column);
		if (reverse) {
			reversedColumns.add(column);
		} else {
			reversedColumns.remove(column);
		}
		applySorting();
	}

	/**
	 * Ignoring letter case first; only rows equal in every sort column that way are ordered with
	 * case.
	 */
	final int compareRows(Object left, Object right) {
		int result = compareRows(left, right, false);
		return result != 0 ? result : compareRows(left, right, true);
	}

	private int compareRows(Object left, Object right, boolean caseSensitive) {
		for (TableColumn column : sortColumns) {
			ValueComparator valueComparator = comparators.get(column);
			int result = valueComparator.compare(left, right, caseSensitive);
			if (result != 0) {
				return isReverse(column) ? -result : result;
			}
		}
		return 0;
	}

	private static final class RowComparator implements Comparator {
		private final ColumnRegistry registry;

		RowComparator(ColumnRegistry registry) {
			this.registry = registry;
		}

		public int compare(Object left, Object right) {
			return registry.compareRows(left, right);
		}
	}

	private static final class HeaderClickListener extends SelectionAdapter {
		private final ColumnRegistry registry;
		private final TableColumn column;

		HeaderClickListener(ColumnRegistry registry, TableColumn column) {
			this.registry = registry;
			this.column = column;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			registry.headerClicked(column);
		}
	}
}
