/*
 * When a context menu is requested, gives keyboard focus to the viewer's table before the menu
 * opens.
 */
package norterex;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;

class MenuDetectFocusListener implements MenuDetectListener {
	final ColumnTable tableView;

	MenuDetectFocusListener(final ColumnTable tableView) {
		this.tableView = tableView;
	}

	public void menuDetected(final MenuDetectEvent e) {
		this.tableView.viewer.getTable().setFocus();
	}
}
