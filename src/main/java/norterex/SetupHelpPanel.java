/*
 * A setup part whose control is a wrapped label, in the dialog font, telling the user to install
 * Git and search again when none is found.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Explains what the setup page asks for.
 */
final class SetupHelpPanel extends SetupPanel {

	/**
	 * The superclass constructor adds this part to the page, so creating it is enough to have it
	 * built.
	 */
	SetupHelpPanel(@NotNull SetupPageBase page) {
		super(page);
	}

	@NotNull
	@Override
	protected Control create(@NotNull Composite parent) {
		return LabelFactory2.createWrappedLabel("NorteRex works with the Git command line client. It looks for an "
				+ "installed Git; if none is found, please install Git and search again.",
				SwtThread.getResources().getDialogFont(), 500, parent);
	}
}
