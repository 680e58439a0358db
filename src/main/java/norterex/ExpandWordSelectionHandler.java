/*
 * Implements Ctrl+W as stepwise selection growth: each press ranks the characters just left and
 * just right of the selection with charClass and extends each side over the adjacent run of the
 * higher rank. Repeated presses grow from a word to its surrounding punctuation and beyond.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class ExpandWordSelectionHandler
  extends EditorKeyHandler {
  @Override
  protected boolean requiresEditable() {
    return false;
  }

  @Override
  protected void handleKey(@NotNull final StyledText widget, @NotNull final VerifyEvent event,
      @NotNull final EditorOptions options) {
    // Requires exactly Ctrl, so Ctrl+Shift+W and other combinations are ignored; the event is not
    // consumed.
    final boolean ctrlOnly = event.stateMask == SWT.CONTROL;
    if (ctrlOnly && event.keyCode == 'w') {
      final Point selection = widget.getSelection();
      final Point selectionLeft = TextLines.lineRangeAtOffset(widget, selection.x);
      final Point selectionRight = TextLines.lineRangeAtOffset(widget, selection.y);

      // extend the selection to the left/right over the adjacent run of the
      // higher-ranked character class
      final int wordSelectionLeft = selection.x - selectionLeft.x;
      // wordLeft spans from the start of the selection's first line up to the selection, and
      // wordRight from the selection end to the end of its line; either may be empty at a line
      // edge.
      final int wordSelectionRight = (selectionRight.x + selectionRight.y) - selection.y;
      final String wordLeft = widget.getTextRange(selectionLeft.x, wordSelectionLeft);
      final String wordRight = widget.getTextRange(selection.y, wordSelectionRight);
      final int lastLeftChar = charClass(wordLeft, wordSelectionLeft - 1);
      final int firstRightChar = charClass(wordRight, 0);
      // Example: with the caret between "bar" and "(" in "foo.bar(", left 'r' ranks 7 and right
      // '(' ranks 5, so only "bar" is selected; the next press sees '.' and '(' both at 5 and
      // grows to ".bar(".
      final int selectionClass = Math.max(lastLeftChar, firstRightChar);
      if (selectionClass == 0) {
        // no characters on either side within the line
        return;
      }

      // Each side counts only characters of exactly the chosen rank, so a side whose neighbour
      // ranks lower stays put.
      final int adjustLeft = countRun(wordLeft, wordSelectionLeft - 1, -1, selectionClass);
      final int adjustRight = countRun(wordRight, 0, 1, selectionClass);

      if (adjustLeft == 0 && adjustRight == 0) {
        return;
      }

      widget.setSelection(selection.x - adjustLeft, selection.y + adjustRight);
    }
  }

  private static int countRun(final String text, final int pos, final int dir,
      final int selectionClass) {
    int result = 0;
    int i = pos;
    while (i >= 0 && i < text.length() && charClass(text, i) == selectionClass) {
      i += dir;
      result += 1;
    }
    return result;
  }

  /**
   * When the two sides disagree the higher rank wins, so letters beat digits, digits beat
   * punctuation and quotes, and blanks rank lowest; 0 means no character at a line edge.
   */
  private static int charClass(final String text, final int pos) {
    if (pos < 0 || pos >= text.length()) {
      // cursor at start/end
      return 0;
    }
    final char ch = text.charAt(pos);
    if (Character.isLetter(ch)) {
      return 7;
    }
    if (Character.isDigit(ch)) {
      return 6;
    }
    if (ch == '\'') {
      return 4;
    }
    if (ch == '\"') {
      return 3;
    }
    if (ch == ' ') {
      return 2;
    }
    if (ch == '\t') {
      return 1;
    }
    return 5;
  }
}
