package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A dialog button's action; performing it passes its return code to the dialog.
 */
public final class DialogButton extends BaseAction {
	private final BaseDialog dialog;
	private final int returnCode;

	public DialogButton(@NotNull BaseDialog dialog, String text, int returnCode) {
		super(text);
		this.dialog = dialog;
		this.returnCode = returnCode;
	}

	public void setText(String text) {
		setName(text);
	}

	public void setEnabled(boolean enabled) {
		setUserEnabled(enabled);
	}

	@Override
	protected void performAction() {
		dialog.buttonPressed(returnCode);
	}
}
