/*
 * When closeOnDeactivate is set, a deactivation runs the popup's deactivation handling. Otherwise
 * armed is copied into it, so an armed popup handles the next deactivation instead of this one.
 */
package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

    class ShellDeactivateListener implements Listener {
			final PopupWindow owner;

        ShellDeactivateListener(PopupWindow window) {
            owner = window;
        }

        public void handleEvent(Event e) {
            if (owner.closeOnDeactivate) {
                owner.handleDeactivation();
            } else {
                owner.closeOnDeactivate = owner.armed;
            }
        }
    }
