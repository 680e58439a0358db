/*
 * Handles Backspace (keyCode 8) in an editable text. It deletes a UTF-16 surrogate pair as one
 * unit, and before a newline it also strips the blank characters in front of that newline.
 */
package norterex;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;

final class BackspaceHandler extends EditorKeyHandler {
	public BackspaceHandler() {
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
		} else if (event.keyCode != 8) {
		} else {
			int caretOffset = text.getCaretOffset();
			// The checks need two characters before the caret and no selection; otherwise the
			// default backspace runs unchanged.
			if ((text.getSelectionCount() != 0) || (caretOffset <= 1)) {
				return;
			}
			String textRange = text.getTextRange(caretOffset - 2, 2);
			char first = textRange.charAt(0);
			char second = textRange.charAt(1);
			// a surrogate pair is removed as a whole
			if ((first >= '\ud800') && (first <= '\udbff') && (second >= '\udc00') && (second <= '\udfff')) {
				text.replaceTextRange(caretOffset - 2, 2, "");
				// Cancelling the event stops the default backspace from removing a further
				// character.
				event.doit = false;
			} else if ((second == '\n') && TextLines.isBlankChar(first)) {
				int i = 0;
				for (i = caretOffset - 2; i > 0; --i) {
					if (!TextLines.isBlankChar(text.getTextRange(i - 1, 1).charAt(0))) {
						break;
					}
				}
				// Example: in "ab  \n" with the caret at 5, i walks from 3 down to 2 and the range
				// (2, 2) removes the two spaces; event.doit stays set, so the newline is left to
				// the key's default handling.
				text.replaceTextRange(i, caretOffset - i - 1, "");
				return;
			}
		}
	}
}
