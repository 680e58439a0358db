/*
 * Scrolls the view by one line on MOD1 with the up or down arrow; only the top pixel changes, and
 * the key is not consumed.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.jetbrains.annotations.NotNull;

final class ScrollLineKeyHandler
  extends EditorKeyHandler {
  @Override
  protected boolean requiresEditable() {
    return false;
  }

  @Override
  protected void handleKey(@NotNull final StyledText widget, @NotNull final VerifyEvent event,
      @NotNull final EditorOptions options) {
    if (event.stateMask == SWT.MOD1) {
      if (event.keyCode == SWT.ARROW_UP) {
        scrollLines(widget, -1);
      } else if (event.keyCode == SWT.ARROW_DOWN) {
        scrollLines(widget, 1);
      }
    }
  }

  private static void scrollLines(final StyledText widget, final int lineCount) {
    final int lineHeight = widget.getLineHeight();
    // Shifts the top pixel by whole line heights; e.g. with 16-pixel lines, MOD1+Up lowers the top
    // pixel by 16.
    widget.setTopPixel(widget.getTopPixel() + (lineHeight * lineCount));
  }
}
