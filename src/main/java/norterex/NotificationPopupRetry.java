/*
 * Timer task that waits until a notification popup can be opened automatically, then hands its
 * notifications to the owner's showAutomatically. It reschedules itself on the display every 500
 * ms while the shell is hidden or has child shells open, and every 100 ms otherwise. It stops
 * without showing anything once the shell is disposed, blinking has stopped, the status bar entry
 * is hidden or a popup already exists.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class NotificationPopupRetry implements Runnable {

    private int retries;

    final Shell shell;
    final Display display;
    final Control statusBarEntry;
    final List notifications;
    final NotificationRefresher refresher;

    NotificationPopupRetry(NotificationRefresher refresher, Shell shell, Display dsp,
                           Control statusBarEntry, List notifications) {
        this.refresher = refresher;
        this.shell = shell;
        this.display = dsp;
        this.statusBarEntry = statusBarEntry;
        this.notifications = notifications;
    }

    @Override
    public void run() {
        if (shell.isDisposed()) {
            return;
        }

        if (!refresher.owner.blinkTimer.isRunning()) {
            return;
        }

        if (!shell.isVisible()) {
            NotificationIndicator.LOG.info("shell not (yet) visible, try again later");

            this.retries = 0;

            display.timerExec(500, this);

            return;
        }

        if (!statusBarEntry.isVisible()) {
            return;
        }

        if (refresher.owner.popup != null) {
            return;
        }

        if (shell.getShells().length > 0) {
            NotificationIndicator.LOG.info("there are dialogs, try again later");

            this.retries = 0;

            display.timerExec(500, this);

            return;
        }

        // Counts ready checks in a row, and a hidden shell or open dialog resets the count. The
        // popup therefore appears only on the tenth uninterrupted ready run, about 900 ms after
        // the first.
        retries++;

        if (retries < 10) {
            display.timerExec(100, this);

            return;
        }

        refresher.owner.showAutomatically(this.notifications, this.statusBarEntry);
    }
}
