package norterex;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Table;

/**
 * Restores the default cursor when the pointer leaves the table.
 */
class TableMouseTrackListener extends MouseTrackAdapter {
	final ColumnTable tableView;
	final Table table;

	TableMouseTrackListener(final ColumnTable tableView, final Table table) {
		this.tableView = tableView;
		this.table = table;
	}

	public void mouseExit(final MouseEvent e) {
		this.table.setCursor(null);
	}
}
