/*
 * Handles SWT activation events. The popup's deactivation handling runs only when the popup is
 * armed, the event comes from its own shell, and that shell has no child shells. Any other
 * activation just arms the popup.
 */
package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

    class ShellActivateListener implements Listener {
			final PopupWindow owner;

        ShellActivateListener(PopupWindow window) {
            owner = window;
        }

        public void handleEvent(Event e) {
            if (owner.armed && e.widget == owner.getShell() && owner.getShell().getShells().length == 0) {
                owner.handleDeactivation();
            } else {
                owner.armed = true;
            }
        }
    }
