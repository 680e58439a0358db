/*
 * Adds a search popup to a column table. The factory turns the filter text into a pattern, and the
 * first matching row is revealed. Enabled changes on the table hide the popup, and with
 * refreshOnUpdate each table update calls selectPrevious.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class SearchableList extends SearchPopup {
  private final ColumnTable table;
  private final ToggleComponentFactory factory;

  public static void attach(@NotNull ColumnTable table, @NotNull ToggleComponentFactory factory, boolean refreshOnUpdate) {
    new SearchableList(table, factory, refreshOnUpdate);
  }

  private SearchableList(@NotNull ColumnTable table, @NotNull ToggleComponentFactory factory, boolean refreshOnUpdate) {
    super(table.getViewerControl());

    this.table = table;
    this.factory = factory;

    table.addEnabledListener(new ListModelChangeListener(this));
    if (refreshOnUpdate) {
      table.addUpdateListener(new ListReloadListener(this));
    }
  }

  @Override
  protected int getItemCount() {
    // The selected row index, with a negative index taken as 0.
    return Math.max(table.getSelectedIndex(), 0);
  }

  @Override
  protected boolean search(@NotNull String filter, int index, int delta) {
    FilterPattern pattern = factory.find(filter);
    int size = table.getRowCount();
    int nextIndex = wrapIndex(index + delta, size);

    // Visits at most size rows, starting one delta step from index and stepping through wrapIndex.
    // Null rows are skipped, and an empty table finds nothing.
    for (int k = 0; k < size; ++k) {
      Object o = table.getItem(nextIndex);
      if (o != null && factory.matches(pattern, o)) {
        table.reveal(o);
        return true;
      }

      nextIndex = wrapIndex(nextIndex + delta, size);
    }

    return false;
  }
}
