/*
 * Action whose performAction copies the table view's current selection.
 */
package norterex;

class ReloadTableTask extends BaseAction {
	final ColumnTable tableView;

	ReloadTableTask(final ColumnTable tableView) {
		super();
		this.tableView = tableView;
	}

	@Override
	protected void performAction() {
		this.tableView.copySelection();
	}
}
