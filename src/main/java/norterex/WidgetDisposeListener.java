/*
 * When the table view's control is disposed, also disposes its header and context menus, each only
 * if it was created.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class WidgetDisposeListener implements DisposeListener {
	final ColumnTable tableView;

	WidgetDisposeListener(final ColumnTable tableView) {
		this.tableView = tableView;
	}

	public void widgetDisposed(final DisposeEvent e) {
		if (this.tableView.headerMenu != null) {
			this.tableView.headerMenu.dispose();
		}

		if (this.tableView.contextMenu != null) {
			this.tableView.contextMenu.dispose();
		}
	}
}
