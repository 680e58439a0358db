/*
 * Action that calls the owner view's runAction when performed.
 */
package norterex;

class RunAction extends BaseAction {

	final FullScreenView owner;

	RunAction(FullScreenView owner) {
		this.owner = owner;
	}

	@Override
	protected void performAction() {
		owner.runAction();
	}
}
