/*
 * Reads and rewrites the column layout held by a ColumnTable, which keeps the full column list,
 * the ordered visible list and a hidden flag per column. Every change builds a new ordered list of
 * ColumnProvider objects and passes it to saveColumns, which hands it to the store's
 * setColumnOrder. Columns are looked up by exact title, so titles act as keys; unknown titles are
 * skipped or give null.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ColumnSettings {

	private final ColumnTable store;

	ColumnSettings(@NotNull ColumnTable store) {
		this.store = store;
	}

	@NotNull
	public List getAllColumns() {
		return store.getColumns2();
	}

	@NotNull
	public List getVisibleColumns() {
		return store.getColumnList();
	}

	public void saveColumns(@NotNull List columns) {
		store.setColumnOrder(columns);
	}

	/**
	 * Columns named in the first list come first, in that order, and columns named only in the
	 * second list are left out. Every other column the store does not flag hidden follows in store
	 * order. For example, with columns A, B, C and D, titles1 [C, X] and titles2 [A], the result
	 * is C, then B and D unless they are hidden; X is ignored.
	 */
	public void applyColumns(@NotNull List columnTitles1, @NotNull List columnTitles2) {
		final List availableColumns = store.getColumns2();
		final List<ColumnProvider> columnsWithOrder = new ArrayList<>();
		final List<ColumnProvider> columns = new ArrayList<>(availableColumns);

		for (String title : (List<String>)columnTitles1) {
			final ColumnProvider column = findColumn(title, availableColumns);
			if (column == null)
				continue;  // ignore invalid titles
			columnsWithOrder.add(column);
			// Removing the column here stops the trailing loop from adding it a second time.
			columns.remove(column);
		}
		for (String title : (List<String>)columnTitles2) {
			final ColumnProvider column = findColumn(title, availableColumns);
			if (column == null)
				continue;
			columns.remove(column);
		}

		// Add remaining visible columns in order
		for (final ColumnProvider column : columns) {
			if (store.isHidden(column))
				continue;
			columnsWithOrder.add(column);
		}

		saveColumns(columnsWithOrder);
	}

	@NotNull
	public List getVisibleNames() {
		final List names = new ArrayList();
		for (final ColumnProvider column : (List<ColumnProvider>)getVisibleColumns())
			names.add(column.getTitle());
		return names;
	}

	/**
	 * A column counts as hidden here when it is missing from the visible list, whatever the
	 * store's isHidden flag says; the titles are sorted before they are returned.
	 */
	@NotNull
	public List getHiddenNames() {
		final List visibleColumns = getVisibleColumns();
		final List hiddenTitles = new ArrayList();
		for (final ColumnProvider column : (List<ColumnProvider>)store.getColumns2()) {
			if (visibleColumns.contains(column))
				continue;
			hiddenTitles.add(column.getTitle());
		}
		Collections.sort(hiddenTitles);
		return hiddenTitles;
	}

	/**
	 * Works on a copy of the visible list. Showing appends the column at the end and returns it,
	 * or returns the already visible column without saving. Hiding removes the column, saves and
	 * returns null. An unknown title returns null and saves nothing.
	 */
	public ColumnProvider toggleColumn(String title, boolean show) {
		final List columns = new ArrayList<ColumnProvider>(getVisibleColumns());
		final ColumnProvider oldColumn = findColumn(title, columns);

		if (show) {
			if (oldColumn != null)
				return oldColumn;
			final ColumnProvider newColumn = findColumn(title, store.getColumns2());
			if (newColumn == null)
				return null;
			columns.add(newColumn);
			saveColumns(columns);
			return newColumn;
		}

		if (oldColumn == null)
			return null;
		columns.remove(oldColumn);
		saveColumns(columns);
		return null;
	}

	/**
	 * Restores the default layout: each column the store does not flag hidden, in the order of the
	 * full list.
	 */
	public void resetColumns() {
		final List<ColumnProvider> columns = new ArrayList<>();
		for (ColumnProvider column : (List<ColumnProvider>)store.getColumns2())
			if (!store.isHidden(column))
				columns.add(column);
		saveColumns(columns);
	}

	/**
	 * Linear scan that returns the first column whose title ObjectUtils.areEqual matches, or null.
	 */
	private ColumnProvider findColumn(String title, List columns) {
		for (final ColumnProvider column : (List<ColumnProvider>)columns)
			if (ObjectUtils.areEqual((Object)title, (Object)column.getTitle()))
				return column;
		return null;
	}

}
