/*
 * With auto-indent on, stops the left arrow (0x1000003) at the start of the caret's line and the
 * right arrow (0x1000004) at its end, so the caret does not cross to the neighbouring line.
 */
package norterex;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;

final class EnterKeyHandler extends EditorKeyHandler {
	public EnterKeyHandler() {
	}

	@Override
	protected boolean requiresEditable() {
		return false;
	}

	@Override
	protected void handleKey(StyledText text, VerifyEvent event, EditorOptions options) {
		if (text == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (event == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (options == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (!options.isAutoIndentEnabled()) {
		} else if (event.keyCode == 0x1000003) {
			moveCaretToLineEnd(TextLines.caretLineStart(text), text, event);
		} else if (event.keyCode != 0x1000004) {
		} else {
			// The line's end offset is the start x plus the length y.
			Point point = TextLines.caretLineRange(text);
			moveCaretToLineEnd(point.x + point.y, text, event);
		}
	}

	private static void moveCaretToLineEnd(int offset, StyledText text, VerifyEvent event) {
		// If the caret is not at the boundary, the key keeps its normal behaviour.
		if (text.getCaretOffset() != offset) {
		} else {
			// 0x20000 is SWT.SHIFT: without Shift, a selection collapses to the offset; with Shift
			// it is kept. The event is cancelled either way.
			if (!TextLines.hasFlag(event.stateMask, 0x20000) && text.getSelectionCount() > 0) {
				text.setSelection(offset);
			}
			event.doit = false;
		}
	}
}
