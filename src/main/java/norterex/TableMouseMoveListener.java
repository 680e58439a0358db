package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.widgets.Table;

/**
 * Shows the hand cursor while the pointer is over cell text that a click would send to the item
 * listeners, and the default cursor elsewhere.
 */
class TableMouseMoveListener implements MouseMoveListener {
	final ColumnTable tableView;
	final Table table;

	TableMouseMoveListener(final ColumnTable tableView, final Table table) {
		this.tableView = tableView;
		this.table = table;
	}

	public void mouseMove(final MouseEvent e) {
		final String text = this.tableView.getTextAt(e.x, e.y);
		this.table.setCursor(text != null ? this.table.getDisplay().getSystemCursor(SWT.CURSOR_HAND) : null);
	}
}
