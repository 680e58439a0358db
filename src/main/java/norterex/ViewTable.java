package norterex;

import org.eclipse.swt.widgets.Menu;

/**
 * Command target over a column table; adds nothing to CommandTarget.
 */
final class ViewTable extends CommandTarget {

  public ViewTable( ColumnTable table ) {
    super( table );
  }

  /**
   * Enables or disables the table's context menu, if it has one.
   */
  public void setMenuEnabled( boolean enabled ) {
    Menu menu = getTable().contextMenu;
    if( menu != null ) {
      menu.setEnabled( enabled );
    }
  }

}
