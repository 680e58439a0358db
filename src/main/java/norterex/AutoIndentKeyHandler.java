/*
 * Replaces the Enter key in an editable StyledText with a newline followed by the leading blanks
 * of a source line. autoIndentText picks that line, either the caret line or, with block indent
 * on, the nearest non-empty line at or above it, and copies its leading spaces and tabs. Before
 * inserting, selectBlankAroundCaret may select the blanks around the caret so the insert replaces
 * them.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class AutoIndentKeyHandler
  extends EditorKeyHandler {
  @Override
  protected boolean requiresEditable() {
    return true;
  }

  @Override
  protected void handleKey(@NotNull final StyledText widget, @NotNull final VerifyEvent e,
      @NotNull final EditorOptions options) {
    // Covers both the main and the keypad Enter; with auto indent off, doit stays true and the
    // widget inserts its usual line break.
    if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
      if (!options.isAutoIndentEnabled()) {
        return;
      }
      final String text = autoIndentText(widget, options);
      if (widget.getSelectionCount() == 0) {
        selectBlankAroundCaret(widget, options);
      }
      // Because insert replaces the selection, the selection start is where the new text begins;
      // adding its length puts the caret after the indentation, e.g. start 10 plus a newline and
      // four spaces (5 chars) gives 15.
      final int caretPosition = widget.getSelection().x;
      widget.insert(text);
      widget.setSelection(caretPosition + text.length());
      // consume the Enter, because we replaced it with our own auto indented text
      e.doit = false;
    }
  }

  /**
   * Copies spaces and tabs from the line start up to the first other character or the line end;
   * for a line starting with a tab, two spaces and then code, the result is a newline, a tab and
   * two spaces.
   */
  private static String autoIndentText(final StyledText widget,
      final EditorOptions options) {
    final Point lineRange;
    if (options.isBlockIndentEnabled()) {
      // scan backward until we find a non-empty line
      Point range = null;
      int lineIndex = TextLines.caretLineIndex(widget);
      while (lineIndex >= 0) {
        range = TextLines.lineRange(widget, lineIndex);
        if (range.y > 0) {
          break;
        }
        --lineIndex;
      }
      lineRange = range;
    } else {
      lineRange = TextLines.caretLineRange(widget);
    }
    final StringBuilder newText = new StringBuilder(lineRange.y);
    newText.append("\n");
    // add the leading whitespace from the source line
    final int end = lineRange.x + lineRange.y;
    int addAt = lineRange.x;
    while (addAt < end) {
      final char ch = widget.getTextRange(addAt, 1).charAt(0);
      if (TextLines.isBlankChar(ch)) {
        newText.append(ch);
      } else {
        break;
      }
      ++addAt;
    }
    return newText.toString();
  }

  /**
   * Widens a bare caret over the blanks on both sides within its line, so Enter drops them instead
   * of leaving trailing blanks; e.g. with two spaces on each side of the caret, all four are
   * selected. Does nothing when disabled or on an empty line.
   */
  private static void selectBlankAroundCaret(final StyledText widget,
      final EditorOptions options) {
    if (!options.isSelectBlankEnabled()) {
      return;
    }
    final Point lineRange = TextLines.caretLineRange(widget);
    if (lineRange.y == 0) {
      return;
    }
    final int start = widget.getCaretOffset();
    int selectionStart = start;
    int scanStart = start - 1;
    while (scanStart >= lineRange.x) {
      final char ch = widget.getTextRange(scanStart, 1).charAt(0);
      if (!TextLines.isBlankChar(ch)) {
        break;
      }
      selectionStart = scanStart;
      --scanStart;
    }
    int selectionEnd = start;
    int scanEnd = start;
    final int end = lineRange.x + lineRange.y;
    while (scanEnd < end) {
      final char ch = widget.getTextRange(scanEnd, 1).charAt(0);
      if (!TextLines.isBlankChar(ch)) {
        break;
      }
      selectionEnd = scanEnd + 1;
      ++scanEnd;
    }
    widget.setSelection(selectionStart, selectionEnd);
  }
}
