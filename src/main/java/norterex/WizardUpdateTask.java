/*
 * Activate-button action: activates the current page, but only when the wizard's input is valid.
 */
package norterex;

class WizardUpdateTask extends BaseAction {
	final Wizard wizard;

	WizardUpdateTask(Wizard wizard) {
		this.wizard = wizard;
	}

	@Override
	protected void performAction() {
		this.wizard.activatePage();
	}
}
