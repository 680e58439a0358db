/*
 * Recomputes the notification indicator from the manager's current list. It refills the owner's
 * pending list, logs each entry, and picks the status icon and tooltip from severity and count. It
 * then decides whether to update an open popup, open a new one, or schedule a
 * NotificationPopupRetry after 500 ms while the status bar entry is not visible. Notifications the
 * manager's filter does not accept count as new. It reads and writes several owner fields,
 * including popup, alertIcon and blinkTimer.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class NotificationRefresher implements Runnable {

    final NotificationIndicator owner;

    NotificationRefresher(NotificationIndicator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List notifications = owner.manager.getNotifications();

        owner.pending.clear();

        boolean warning = false;
        boolean error = false;
        Image image;

        NotificationFilter filter = owner.manager.getFilter();
        List newNotifications = new ArrayList<>();

        for (Notification notification : (List<Notification>) notifications) {

            owner.pending.add(notification);

            warning |= notification.getSeverity() == Severity.WARNING;
            error |= notification.getSeverity() == Severity.ERROR;

            // An entry is new when the filter rejects it, and new entries are marked with an
            // asterisk in the log.
            boolean newNotification = !filter.accepts(notification);

            if (newNotification) {
                newNotifications.add(notification);
            }

            NotificationIndicator.LOG.info((newNotification ? "* " : "  ") + BuildFlags.describe(notification) + " " + notification.getMessage());
        }

        if (notifications.size() > 0) {
            NotificationIndicator.LOG.info("");
        }

        // Error outranks warning: one error among any number of warnings selects highlightIcon.
        // The image stays null only for an empty list, and it is reused below for the tooltip and
        // as the blinking icon.
        if (notifications.isEmpty()) {
            image = null;
            owner.statusItem.setImage(owner.normalIcon);
        } else if (error) {
            image = owner.highlightIcon;
            owner.statusItem.setImage(owner.highlightIcon);
        } else if (warning) {
            image = owner.disabledIcon;
            owner.statusItem.setImage(owner.disabledIcon);
        } else {
            image = owner.buttonIcon;
            owner.statusItem.setImage(owner.buttonIcon);
        }

        int newNotificationCount = newNotifications.size();
        String text;

        // Five notifications of which two are new give "2 new notifications", five with none new
        // give "5 notifications", and one gives "1 notification".
        if (image == null) {
            text = "No notifications";
        } else if (newNotificationCount > 0) {
            text = newNotificationCount + " new notification" + (newNotificationCount > 1 ? "s" : "");
        } else {
            int count = notifications.size();
            text = count + " notification" + (count > 1 ? "s" : "");
        }

        owner.statusItem.setTooltip(text);
        owner.alertIcon = null;

        // A closed popup leaves a disposed reference behind; clearing it lets the branches below
        // treat the popup as absent.
        if (owner.popup != null && owner.popup.isDisposed()) {
            owner.popup = null;
        }

        // A popup that is not auto-hiding is refreshed with a copy of all pending notifications,
        // and blinking is stopped.
        if (owner.popup != null && !owner.popup.isAutoHide()) {
            owner.blinkTimer.stop();
            NotificationIndicator.LOG.info("updating existing manually opened notification popup");
            owner.popup.setItems(new ArrayList<>(owner.pending));
        } else if (newNotificationCount == 0) {
            if (owner.popup != null) {
                owner.popup.setItems(newNotifications);
            }
        } else {
            // Blinking starts here, and NotificationPopupRetry checks blinkTimer.isRunning, so
            // stopping the timer also ends any scheduled retries.
            owner.alertIcon = image;
            owner.blinkTimer.start();

            if (owner.popup != null) {
                NotificationIndicator.LOG.info("updating existing auto-hiding notification popup");
                owner.popup.setItems(newNotifications);
            } else {
                Control statusBarEntry = owner.statusItem.getControl();

                // If the status bar control is already disposed, nothing is shown and no retry is
                // scheduled.
                if (statusBarEntry.isDisposed()) {
                    return;
                }

                Shell shell = statusBarEntry.getShell();

                if (statusBarEntry.isVisible()) {
                    owner.showAutomatically(newNotifications, statusBarEntry);
                } else {
                    NotificationIndicator.LOG.info("status bar entry not visible, try again later");

                    Display dsp = statusBarEntry.getDisplay();

                    dsp.timerExec(500,
                        new NotificationPopupRetry(this, shell, dsp, statusBarEntry, newNotifications)
                    );
                }
            }
        }
    }
}
