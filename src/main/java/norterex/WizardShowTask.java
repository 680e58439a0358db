/*
 * Back-button action: makes the wizard show its previous page.
 */
package norterex;

class WizardShowTask extends BaseAction {
	final Wizard wizard;

	WizardShowTask(Wizard wizard) {
		this.wizard = wizard;
	}

	@Override
	protected void performAction() {
		wizard.back();
	}
}
