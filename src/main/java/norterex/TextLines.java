/*
 * Static helpers for line-oriented work on a StyledText, shared by the key handlers. Line ranges
 * come back as a Point whose x is the line's start offset and y its length without the line
 * delimiter, so x + y is the offset just past the last character.
 */
package norterex;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

public final class TextLines {
  private TextLines() {
  }

  public static Point caretLineRange(final StyledText widget) {
    final int caret = widget.getCaretOffset();
    final int line = widget.getLineAtOffset(caret);
    final int lineOffset = widget.getOffsetAtLine(line);
    final String text = widget.getLine(line);
    return new Point(lineOffset, text.length());
  }

  public static Point lineRange(final StyledText widget, final int line) {
    final int lineOffset = widget.getOffsetAtLine(line);
    final String text = widget.getLine(line);
    return new Point(lineOffset, text.length());
  }

  public static Point lineRangeAtOffset(final StyledText widget, final int offset) {
    final int line = widget.getLineAtOffset(offset);
    return lineRange(widget, line);
  }

  public static int caretLineStart(final StyledText widget) {
    final int caret = widget.getCaretOffset();
    final int line = widget.getLineAtOffset(caret);
    return widget.getOffsetAtLine(line);
  }

  /**
   * True only when every bit of modifier is set; extra bits in stateMask do not prevent a match,
   * so Ctrl+Shift passes a check for Shift.
   */
  public static boolean hasFlag(final int stateMask, final int modifier) {
    return (stateMask & modifier) == modifier;
  }

  /**
   * Selects exactly the caret line's characters, excluding its delimiter.
   */
  public static void selectCaretLine(final StyledText widget) {
    final Point range = caretLineRange(widget);
    widget.setSelectionRange(range.x, range.y);
  }

  public static int caretLineIndex(final StyledText widget) {
    final int offset = widget.getCaretOffset();
    return widget.getLineAtOffset(offset);
  }

  /**
   * Only space and tab count as blank; other whitespace, such as a form feed, does not.
   */
  public static boolean isBlankChar(final char ch) {
    return ch == ' ' || ch == '\t';
  }
}
