/*
 * Filter panel bound to a column table: refreshing pushes the matching items into the table and
 * then copies the table's selection back into the panel, and a refresh listener on the table
 * repeats that copy whenever the table refreshes.
 */
package norterex;

import java.util.List;

public final class ListFilterField extends FilterPanel {

  private final ColumnTable model;

  public ListFilterField( FilterProvider filterProvider, TextControl textControl, ColumnTable table, MenuBuilder menuBuilder ) {
    super( filterProvider, textControl, menuBuilder, table.getControl().getDisplay() );
    if( filterProvider == null ) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if( textControl == null ) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if( table == null ) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      this.model = table;
      table.addRefreshListener( new ListFilterListener( this ) );
    }
  }

  @Override
  public void refreshResults() {
      List items = getMatchingItems();
      model.setItems( items );
      // Runs after setItems so the panel sees the selection the table holds for the new items.
      updateFromModel();
  }

  @Override
  protected boolean isViewDisposed() {
    return this.model.isDisposed2();
  }

  final void updateFromModel() {
    List selectedItems = model.getSelectedItems();
    setSelectedItems( selectedItems );
  }
}
