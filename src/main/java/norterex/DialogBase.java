package norterex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A {@link BaseDialog} with the hooks its dialogs use: the body, the button bar, the accept steps
 * and a status message that also decides whether OK is enabled.
 */
public abstract class DialogBase extends BaseDialog {

	private boolean complete = true;

	protected DialogBase(int style, String heading, String message, @NotNull ProgressMonitor monitor) {
		super(style, heading, message, monitor);
	}

	protected DialogBase(int style, String heading, String message, Image icon, @NotNull ProgressMonitor monitor) {
		super(style, heading, message, icon, monitor);
	}

	/**
	 * By default delegates to {@link #createBody(Composite)}.
	 */
	@NotNull
	@Override
	protected Control createContents(@NotNull Composite parent) {
		return createBody(parent);
	}

	@NotNull
	protected Control createBody(@NotNull Composite parent) {
		return super.createContents(parent);
	}

	/**
	 * By default delegates to {@link #createButtonsForButtonBar(ButtonBar)}.
	 */
	@Override
	protected void createButtons(@NotNull ButtonBar buttonBar) {
		createButtonsForButtonBar(buttonBar);
	}

	protected void createButtonsForButtonBar(@NotNull ButtonBar buttonBar) {
		configureButtons(buttonBar);
	}

	/**
	 * By default adds OK and Cancel.
	 */
	protected void configureButtons(@NotNull ButtonBar buttonBar) {
		super.createButtons(buttonBar);
	}

	/**
	 * Runs the accept steps in turn; false keeps the dialog open.
	 */
	@Override
	protected boolean onOk() {
		return okPressed()
				&& prepareCommit()
				&& prepare()
				&& captureSelection()
				&& finish();
	}

	protected boolean okPressed() {
		return true;
	}

	protected boolean prepareCommit() {
		return true;
	}

	protected boolean prepare() {
		return true;
	}

	protected boolean captureSelection() {
		return true;
	}

	protected boolean finish() {
		return true;
	}

	/**
	 * Every button press goes through {@link #onButtonPressed(int)}.
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		onButtonPressed(buttonId);
	}

	protected void onButtonPressed(int buttonId) {
		super.buttonPressed(buttonId);
	}

	@Override
	protected void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setRadioButtonsEnabled(enabled);
	}

	/**
	 * Called with the enabled state of OK, for dialogs whose confirming buttons are other actions.
	 */
	protected void setRadioButtonsEnabled(boolean enabled) {
	}

	@Override
	protected void onShow() {
		super.onShow();
		onRefresh();
	}

	protected void onRefresh() {
	}

	/**
	 * OK stays disabled while the last status said the input is incomplete.
	 */
	@Override
	protected void updateButtons() {
		setEnabled(complete && isInputValid());
	}

	/**
	 * Shows the message in place of the dialog's own and enables OK only when the input is complete.
	 */
	protected final void updateMessage(String message, boolean complete) {
		this.complete = complete;
		setWarning(message);
		updateButtons();
	}
}
