/*
 * SWT dispose listener that hands each widgetDisposed event to the popup window's handleDispose
 * and does not look at the event.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

    class ShellDisposeListener implements DisposeListener {
			final PopupWindow owner;

        ShellDisposeListener(PopupWindow window) {
            owner = window;
        }

        public void widgetDisposed(DisposeEvent de) {
            owner.handleDispose();
        }
    }
