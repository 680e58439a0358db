/*
 * Enabled only while the owner reports a selected item; running it calls the owner's
 * handleSelection(true).
 */
package norterex;

class SelectionAction extends BaseAction {
	final SelectionOwner owner;

	SelectionAction(SelectionOwner owner) {
		this.owner = owner;
	}

	@Override
	protected boolean canEnable() {
		return super.canEnable() && this.owner.getSelectedItems(false).size() > 0;
	}

	@Override
	protected void performAction() {
		this.owner.handleSelection(true);
	}
}
