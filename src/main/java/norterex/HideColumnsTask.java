/*
 * Action whose performAction selects everything in the table view.
 */
package norterex;

class HideColumnsTask extends BaseAction {
	final ColumnTable tableView;

	HideColumnsTask(final ColumnTable tableView) {
		super();
		this.tableView = tableView;
	}

	@Override
	protected void performAction() {
		this.tableView.selectAll();
	}
}
