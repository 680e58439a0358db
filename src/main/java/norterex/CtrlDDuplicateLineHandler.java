/*
 * Duplicates text on MOD1+D: the selection if there is one, otherwise the caret's line. The copy
 * is inserted directly before the original.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;

final class CtrlDDuplicateLineHandler extends EditorKeyHandler {
	public CtrlDDuplicateLineHandler() {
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
		} else if (event.keyCode != 100) {
		} else {
			Point point = TextLines.caretLineRange(text);
			int i = (text.getSelectionCount() == 0 ? 1 : 0);
			// An empty caret line with no selection only gets a new line break, and the caret is
			// moved past it.
			if ((point.y == 0) && (i != 0)) {
				text.insert("\n");
				text.setCaretOffset(text.getCaretOffset() + 1);
				text.showSelection();
			} else {
				int k = 0;
				if (i != 0) {
					TextLines.selectCaretLine(text);
					k = 1;
				}
				point = text.getSelection();
				String s = text.getSelectionText();
				// A whole-line copy gets its own line break so it stays a separate line; for a
				// caret line selected as "foo", "foo\n" is inserted at its start.
				if (k != 0) {
					s = s + "\n";
				}
				text.replaceTextRange(point.x, 0, s);
				text.showSelection();
			}
		}
	}
}
