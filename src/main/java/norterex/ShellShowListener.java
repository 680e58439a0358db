/*
 * When the popup's own shell is shown with no child shells open, it arms the popup. It also
 * enables close on deactivation except on macOS, where ShellDeactivateListener enables it at the
 * first deactivation instead.
 */
package norterex;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

    class ShellShowListener implements Listener {
			final PopupWindow owner;

        ShellShowListener(PopupWindow window) {
            owner = window;
        }

        public void handleEvent(Event e) {
            if (e.widget == owner.getShell() && owner.getShell().getShells().length == 0) {
                owner.armed = true;
                owner.closeOnDeactivate = !Util.isMac();
            }
        }
    }
