/*
 * Selects the whole text on MOD1+A with no other modifier, even in a read-only widget; the key
 * event is not consumed.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.jetbrains.annotations.NotNull;

final class SelectAllKeyHandler
  extends EditorKeyHandler {
  @Override
  protected boolean requiresEditable() {
    return false;
  }

  @Override
  protected void handleKey(@NotNull final StyledText widget, @NotNull final VerifyEvent event,
      @NotNull final EditorOptions options) {
    if (event.stateMask == SWT.MOD1 && event.keyCode == 'a') {
      widget.selectAll();
    }
  }
}
