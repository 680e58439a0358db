package norterex;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

/**
 * Single VerifyKeyListener that forwards each key event to every handler in turn, skipping
 * handlers that need an editable widget while the StyledText is read-only. It keeps going after a
 * handler clears doit, so each handler must test the key itself.
 */
final class KeyDispatcher
  implements VerifyKeyListener {
  final EditorKeyHandler[] handlers;
  final StyledText text;
  final EditorOptions context;

  KeyDispatcher(final EditorKeyHandler[] handlers, final StyledText text, final EditorOptions context) {
    this.handlers = handlers;
    this.text = text;
    this.context = context;
  }

  @Override
  public void verifyKey(final VerifyEvent event) {
    for (final EditorKeyHandler handler : handlers) {
      if (!handler.requiresEditable() || text.getEditable()) {
        handler.handleKey(text, event, context);
      }
    }
  }
}
