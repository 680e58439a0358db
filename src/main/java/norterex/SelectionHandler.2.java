/*
 * SWT selection adapter that forwards each widgetSelected event to the popup window's
 * handleSelection and ignores the event's details.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

    class SelectionHandler extends SelectionAdapter {
			final PopupWindow owner;

        SelectionHandler(PopupWindow window) {
            owner = window;
        }

        public void widgetSelected(SelectionEvent se) {
            owner.handleSelection();
        }
    }
