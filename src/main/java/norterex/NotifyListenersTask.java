package norterex;

import java.util.List;

class NotifyListenersTask extends BaseAction {
	final ColumnTable tableView;

	NotifyListenersTask(final ColumnTable tableView) {
		super();
		this.tableView = tableView;
	}

	/**
	 * Check listeners are notified only when the view is a checkbox table.
	 */
	@Override
	protected void performAction() {
		if (this.tableView.isCheckTable()) {
			for (final CheckCallback listener : (List<CheckCallback>) this.tableView.checkListeners) {
				listener.check();
			}
		}
	}
}
