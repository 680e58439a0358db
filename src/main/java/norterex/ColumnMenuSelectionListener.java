/*
 * Toggles a column from a menu item. The item's label and selection state go to the menu helper,
 * and when it returns a column provider, the matching table column is scrolled into view.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class ColumnMenuSelectionListener extends SelectionAdapter {
	final Table table;
	final ColumnTable tableView;

	ColumnMenuSelectionListener(final ColumnTable tableView, final Table table) {
		super();
		this.tableView = tableView;
		this.table = table;
	}

	public void widgetSelected(final SelectionEvent e) {
		final MenuItem menuItem = (MenuItem) e.widget;
		final String menuLabel = menuItem.getText();
		final boolean active = menuItem.getSelection();

		final ColumnProvider col = this.tableView.menuHelper.toggleColumn(menuLabel, active);

		if (col != null) {
			// A table column must be found for the returned provider.
			final TableColumn tc = (TableColumn) Assertions.notNull(this.tableView.findTableColumn(col));
			this.table.showColumn(tc);
		}
	}
}
