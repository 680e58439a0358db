/*
 * Adapts a JFace check-state listener to a CheckCallback. Every check state change calls check
 * once, and the event's element and new state are not passed on.
 */
package norterex;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class CheckStateListener implements ICheckStateListener {
	final CheckCallback callback;
	final ColumnTable tableView;

	CheckStateListener(final ColumnTable tableView, final CheckCallback callback) {
		this.tableView = tableView;
		this.callback = callback;
	}

	public void checkStateChanged(final CheckStateChangedEvent event) {
		this.callback.check();
	}
}
