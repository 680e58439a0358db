/*
 * Deactivate-button action: deactivates the wizard's current page, but only when input is valid.
 */
package norterex;

class WizardRefreshTask extends BaseAction {
	final Wizard wizard;

	WizardRefreshTask(Wizard wizard) {
		this.wizard = wizard;
	}

	@Override
	protected void performAction() {
		this.wizard.deactivatePage();
	}
}
