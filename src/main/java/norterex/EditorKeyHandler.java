/*
 * Base for key handlers attached to a StyledText. install creates one instance of each handler and
 * registers a single KeyDispatcher that offers every key event to them in array order, while
 * requiresEditable tells the dispatcher to skip a handler as long as the widget is read-only.
 */
package norterex;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.jetbrains.annotations.NotNull;

public abstract class EditorKeyHandler {
  abstract boolean requiresEditable();

  abstract void handleKey(@NotNull StyledText text, @NotNull VerifyEvent e,
      @NotNull EditorOptions ctx);

  public static void install(@NotNull final StyledTextView view, @NotNull final StyledText edit,
      @NotNull final EditorOptions options) {
    final EditorKeyHandler[] handlers = new EditorKeyHandler[]{
        new ModKeyHandler(view),
        new EnterKeyHandler(),
        new CtrlXKeyHandler(view),
        new CtrlYDeleteLineHandler(),
        new CtrlDDuplicateLineHandler(),
        new BackspaceHandler(),
        new ScrollLineKeyHandler(),
        new SelectAllKeyHandler(),
        new ExpandWordSelectionHandler(),
        new AutoIndentKeyHandler(),
        new SmartHomeKeyHandler()
    };
    edit.addVerifyKeyListener(new KeyDispatcher(handlers, edit, options));
  }
}
