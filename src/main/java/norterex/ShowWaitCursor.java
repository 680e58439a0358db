/*
 * Runs on the SWT thread from AsyncUpdater.beginBusy and sets the panel control's cursor to the
 * system app-starting cursor, doing nothing once the control is disposed.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Control;

class ShowWaitCursor implements Runnable {

    final AsyncUpdater updater;

    ShowWaitCursor(AsyncUpdater u) {
        updater = u;
    }

    public void run() {
        Control control = updater.view.getControl();
        if (control.isDisposed())
            return;

        Cursor cursor = control.getDisplay().getSystemCursor(SWT.CURSOR_APPSTARTING);
        // The cursor is set only when the display has one.
        if (cursor != null) {
            control.setCursor(cursor);
        }
    }
}
