/*
 * Cuts the selection through the owning view when MOD1+X (keyCode 120) is pressed.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;

final class CtrlXKeyHandler extends EditorKeyHandler {
	/**
	 * The view whose cutSelection does the work; it is checked for null once, in the constructor.
	 */
	private final StyledTextView owner;

	public CtrlXKeyHandler(StyledTextView view) {
		super();
		if (view == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.owner = view;
		}
	}

	@Override
	protected boolean requiresEditable() {
		return true;
	}

	@Override
	public void handleKey(StyledText text, VerifyEvent event, EditorOptions options) {
		if (text == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (event == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (options == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (event.stateMask != SWT.MOD1) {
		} else if (event.keyCode != 120) {
		} else {
			// The modifier test is an exact match, so MOD1 combined with another modifier such as
			// Shift does not cut here.
			owner.cutSelection();
		}
	}
}
