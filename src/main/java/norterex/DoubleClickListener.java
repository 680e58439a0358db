/*
 * Runs the given action through performWithoutEvent on every mouse double click on the watched
 * control, whatever the position.
 */
package norterex;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DoubleClickListener extends MouseAdapter {
	final BaseAction action;
	final ColumnTable tableView;

	DoubleClickListener(final ColumnTable tableView, final BaseAction action) {
		super();
		this.tableView = tableView;
		this.action = action;
	}

	public void mouseDoubleClick(final MouseEvent e) {
		this.action.performWithoutEvent();
	}
}
