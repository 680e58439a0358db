/*
 * Action that flips the owner view's checked state each time it is performed.
 */
package norterex;

class ToggleAction2 extends BaseAction {

	final FullScreenView owner;

	ToggleAction2(FullScreenView owner) {
		this.owner = owner;
	}

	/* invert the owner's checked state */
	@Override
	protected void performAction() {
		owner.setChecked(!owner.isChecked());
	}
}
