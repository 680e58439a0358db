package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stored state of one table: the visible columns in their order, the hidden columns, the column
 * widths and the sort columns. Each part is null until a table was detached from these settings or
 * the part was read, and attaching a table leaves the table's own state for a null part.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class TableSettings implements RootView, Persistable, TableKey {

	private List visibleColumns;
	private List hiddenColumns;
	private List columnWidths;
	private List sortColumns;

	@NotNull
	public static StateDescriptor create() {
		final StateRegistry registry = new StateRegistry();
		registry.register("TableSettings", TableSettings.class, new Factory());
		registry.register("TableSortSpec", TableSortSpec.class, new SortSpecFactory());
		return registry;
	}

	/**
	 * The stored visible columns; empty while none were stored.
	 */
	@NotNull
	@Override
	public Collection getValues() {
		return visibleColumns != null ? Collections.unmodifiableList(visibleColumns) : Collections.emptyList();
	}

	/**
	 * Takes over every stored part of the other settings, which must be table settings too.
	 */
	@Override
	public void copyFrom(@NotNull RootView other) {
		final TableSettings that = (TableSettings) other;
		visibleColumns = that.visibleColumns != null ? new ArrayList(that.visibleColumns) : null;
		hiddenColumns = that.hiddenColumns != null ? new ArrayList(that.hiddenColumns) : null;
		columnWidths = that.columnWidths != null ? new ArrayList(that.columnWidths) : null;
		sortColumns = that.sortColumns != null ? new ArrayList(that.sortColumns) : null;
	}

	@Override
	public void loadColumnVisibility(@NotNull ColumnSettings columns) {
		if (visibleColumns == null) {
			return;
		}
		columns.applyColumns(visibleColumns, hiddenColumns != null ? hiddenColumns : new ArrayList());
	}

	@Override
	public void saveColumnVisibility(@NotNull ColumnSettings columns) {
		visibleColumns = new ArrayList(columns.getVisibleNames());
		hiddenColumns = new ArrayList(columns.getHiddenNames());
	}

	@Override
	public void loadColumnWidths(@NotNull ColumnTable table) {
		// With no widths saved yet, the empty list lets the table pack its columns once rows arrive.
		table.setColumnWidths(columnWidths != null ? columnWidths : new ArrayList());
	}

	@Override
	public void saveColumnWidths(@NotNull ColumnTable table) {
		columnWidths = new ArrayList(table.getColumnWidths());
	}

	/**
	 * Stored sort columns whose column no longer exists are skipped.
	 */
	@Override
	public void loadSortState(@NotNull ColumnTable table) {
		if (sortColumns == null) {
			return;
		}
		table.applyColumnState(sortColumns, true);
	}

	@Override
	public void saveSortState(@NotNull ColumnTable table) {
		final List list = new ArrayList();
		table.getColumnState(list);
		sortColumns = list;
	}

	@Override
	public void writeTo(@NotNull StateWriter writer) throws StateException {
		if (visibleColumns != null) {
			writer.writeList("visibleColumns", visibleColumns);
		}
		if (hiddenColumns != null) {
			writer.writeList("hiddenColumns", hiddenColumns);
		}
		if (columnWidths != null) {
			final List ids = new ArrayList();
			for (Iterator iterator = columnWidths.iterator(); iterator.hasNext();) {
				ids.add(((ColumnWidth)iterator.next()).getId());
			}
			writer.writeList("columnWidths", ids);
			// Each width is stored under "columnWidth-" plus the column id.
			for (Iterator iterator = columnWidths.iterator(); iterator.hasNext();) {
				final ColumnWidth width = (ColumnWidth)iterator.next();
				writer.writeString("columnWidth-" + width.getId(), String.valueOf(width.getWidth()));
			}
		}
		if (sortColumns != null) {
			writer.writeList("sortColumns", sortColumns);
		}
	}

	/**
	 * An empty or missing list reads as not stored.
	 */
	@Override
	public void readFrom(@NotNull StateReader reader) throws StateException {
		visibleColumns = readList(reader, "visibleColumns");
		hiddenColumns = readList(reader, "hiddenColumns");

		final List ids = readList(reader, "columnWidths");
		if (ids != null) {
			columnWidths = new ArrayList();
			for (Iterator iterator = ids.iterator(); iterator.hasNext();) {
				final String id = (String)iterator.next();
				final String width = reader.readString("columnWidth-" + id, null);
				if (width == null) {
					throw new StateException("no width for column " + id);
				}
				try {
					columnWidths.add(new ColumnWidth(id, Integer.parseInt(width)));
				} catch (NumberFormatException e) {
					throw new StateException("invalid width for column " + id + ": " + width);
				}
			}
		} else {
			columnWidths = null;
		}

		sortColumns = readList(reader, "sortColumns");
	}

	private static List readList(@NotNull StateReader reader, @NotNull String key) throws StateException {
		final List list = new ArrayList();
		reader.readList(key, list);
		return list.isEmpty() ? null : list;
	}

	private static final class Factory implements StateFactory {
		@Override
		public ProjectContainer create() {
			return new TableSettings();
		}
	}

	private static final class SortSpecFactory implements StateFactory {
		@Override
		public ProjectContainer create() {
			return new TableSortSpec();
		}
	}
}
