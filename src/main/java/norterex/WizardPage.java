package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A page of a Wizard. The wizard calls onLeave on the page it leaves and onEnter and onShown on
 * the page it shows; every page gets onClose when the wizard closes and dispose when it is
 * disposed. The next button activates the current page, the finish button deactivates it.
 */
public abstract class WizardPage extends WizardStep {
	private final Wizard wizard;

	/**
	 * The page joins the wizard's pages, after those made before it.
	 */
	protected WizardPage(@NotNull String title, @NotNull Wizard wizard) {
		super(title, wizard);
		this.wizard = wizard;
		wizard.addPage(this, true);
	}

	@NotNull
	public abstract Control createBody(@NotNull Composite parent);

	@NotNull
	@Override
	public Control createControl(@NotNull Composite parent) {
		return createBody(parent);
	}

	public void onEnter() {
	}

	public void onLeave() {
	}

	public void onShown() {
	}

	public void onClose() {
	}

	public void dispose() {
	}

	/**
	 * Takes over the input and goes on to the next page.
	 */
	public void activate() {
		commit();
		wizard.next();
	}

	/**
	 * Takes over the input and finishes the wizard.
	 */
	public void deactivate() {
		commit();
		wizard.finish();
	}
}
