/*
 * Chooses the table's menu for a menu request by whether the point falls in the header band. The
 * point is mapped from display to table coordinates and stored in lastPoint for
 * ColumnClickSelectionListener.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

class TableHeaderMenuListener implements Listener {
	final Table table;
	final ColumnTable tableView;

	TableHeaderMenuListener(final ColumnTable tableView, final Table table) {
		this.tableView = tableView;
		this.table = table;
	}

	public void handleEvent(final Event event) {
		final Point point = this.table.getDisplay().map(null, this.table,
				new Point(event.x, event.y));

		this.tableView.lastPoint = point;

		final Rectangle clientArea = this.table.getClientArea();

		// With clientArea.y at 0 and a header height of 20, y = 5 gets the header menu and y = 20
		// gets the context menu.
		if (clientArea.y <= point.y && point.y < clientArea.y + this.table.getHeaderHeight()) {
			if (this.tableView.headerMenu != null) {
				this.tableView.buildContextMenu(this.table);
			}

			this.table.setMenu(this.tableView.headerMenu);
			return;
		} else {
			this.table.setMenu(this.tableView.contextMenu);
		}
	}
}
