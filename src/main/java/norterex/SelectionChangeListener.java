/*
 * Asks the table view to schedule a refresh whenever the viewer's selection changes; the event
 * itself is not read.
 */
package norterex;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionChangeListener implements ISelectionChangedListener {
	final ColumnTable tableView;

	SelectionChangeListener(final ColumnTable tableView) {
		this.tableView = tableView;
	}

	public void selectionChanged(final SelectionChangedEvent e) {
		this.tableView.scheduleRefresh();
	}
}
