package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Stored state of a table (visible columns, widths, sorting) that a ColumnTable is attached to:
 * attach loads the state into the table, detach saves the table's state back.
 */
public interface TableKey {

	void loadColumnVisibility(@NotNull ColumnSettings columns);

	void loadColumnWidths(@NotNull ColumnTable table);

	void loadSortState(@NotNull ColumnTable table);

	void saveSortState(@NotNull ColumnTable table);

	void saveColumnVisibility(@NotNull ColumnSettings columns);

	void saveColumnWidths(@NotNull ColumnTable table);
}
