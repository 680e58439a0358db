/*
 * Runs on the SWT thread from AsyncUpdater.endBusy and resets the panel control's cursor to the
 * default, doing nothing once the control is disposed.
 */
package norterex;

import org.eclipse.swt.widgets.Control;

class ClearWaitCursor implements Runnable {

    final AsyncUpdater updater;

    ClearWaitCursor(AsyncUpdater u) {
        updater = u;
    }

    public void run() {
        Control control = updater.view.getControl();
        if (control.isDisposed())
            return;

        if (!control.isDisposed()) {
            control.setCursor(null);
        }
    }
}
