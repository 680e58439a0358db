/*
 * Menu action that makes its column the controller's sort column when performed;
 * TreeTableController creates one for each column and keeps it in its column map.
 */
package norterex;

final class SortColumnAction extends BaseAction {
		final TreeTableController owner;
		final FilterableColumn column;

	SortColumnAction(TreeTableController controller, FilterableColumn column) {
		super();
		owner = controller;
		this.column = column;
	}

	@Override
	protected void performAction() {
		owner.setSortColumn(column);
	}
}
