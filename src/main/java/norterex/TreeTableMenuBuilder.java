/*
 * Fills the filter field's menu with the controller's sort column actions through applySortOrder.
 */
package norterex;

class TreeTableMenuBuilder implements MenuBuilder {
		final TreeTableController owner;


	TreeTableMenuBuilder(TreeTableController controller) {
		owner = controller;
	}

	public void buildMenu(MenuModel menu) {
		owner.applySortOrder(menu, owner.items);
	}
}
