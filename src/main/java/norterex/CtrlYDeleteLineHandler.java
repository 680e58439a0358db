/*
 * On MOD1+Y, deletes the caret's line, or the selection if there is one, using StyledText's
 * delete-next action (127).
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;

final class CtrlYDeleteLineHandler extends EditorKeyHandler {
	public CtrlYDeleteLineHandler() {
	}

	@Override
	protected boolean requiresEditable() {
		return true;
	}

	@Override
	protected void handleKey(StyledText text, VerifyEvent event, EditorOptions options) {
		if (text == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (event == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (options == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (event.stateMask != SWT.MOD1) {
		} else if (event.keyCode != 121) {
		} else {
			// For a non-empty line with no selection, the line is selected and deleted, and the
			// second delete-next then removes the following line break; on an empty line or with a
			// selection, only the single call below runs.
			if ((TextLines.caretLineRange(text).y > 0) && (text.getSelectionCount() == 0)) {
				TextLines.selectCaretLine(text);
				text.invokeAction(127);
			}
			text.invokeAction(127);
		}
	}
}
