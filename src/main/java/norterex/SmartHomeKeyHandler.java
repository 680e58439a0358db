/*
 * Makes Home toggle between the first non-blank character of the caret line and the line start,
 * when smart home is enabled and the widget is editable. Any Home with Ctrl held is left to the
 * widget, and Shift+Home extends the selection from its anchor. The key is consumed whenever this
 * handler moves the caret.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class SmartHomeKeyHandler
  extends EditorKeyHandler {
  @Override
  protected boolean requiresEditable() {
    return true;
  }

  @Override
  protected void handleKey(@NotNull final StyledText widget, @NotNull final VerifyEvent e,
      @NotNull final EditorOptions options) {
    if (e.keyCode != SWT.HOME) {
      return;
    }
    if (TextLines.hasFlag(e.stateMask, SWT.CTRL)) {
      return;
    }
    if (!options.isSmartHomeEnabled()) {
      return;
    }
    final int offset = smartHomeOffset(widget);
    final boolean select = TextLines.hasFlag(e.stateMask, SWT.SHIFT);
    if (select) {
      final Point selection = widget.getSelection();
      final int start = selection.x;
      final int end = selection.y;
      // The anchor is the selection end away from the caret: if the caret sits at the start, the
      // end stays fixed, otherwise the start does.
      final boolean atStart = start == widget.getCaretOffset();
      final int startAt = atStart ? end : start;
      widget.setSelection(startAt, offset);
    } else {
      widget.setSelection(offset, offset);
    }
    e.doit = false;
  }

  /**
   * Example: for a line of four spaces and "foo" starting at offset 0, a caret at 7 gives 4, and
   * pressing Home again at 4 gives 0. A line of only blanks yields its end offset unless the caret
   * is already there.
   */
  private static int smartHomeOffset(final StyledText widget) {
    final Point line = TextLines.caretLineRange(widget);
    if (line.y == 0) {
      // empty line: go to start
      return line.x;
    }
    // move to the char after the leading whitespace
    int result = line.x;
    final int end = line.x + line.y;
    while (result < end) {
      final char ch = widget.getTextRange(result, 1).charAt(0);
      if (!TextLines.isBlankChar(ch)) {
        break;
      }
      ++result;
    }
    if (result == widget.getCaretOffset()) {
      // caret is already after the leading whitespace: switch to the line start
      result = line.x;
    }
    return result;
  }
}
