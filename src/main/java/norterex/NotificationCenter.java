package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the application's current notifications and tells the registered observers about every
 * change.
 */
public class NotificationCenter {

    private final List<Notification> notifications = new ArrayList<Notification>();
    private final List<NotificationObserver> observers = new ArrayList<NotificationObserver>();
    private final NotificationFilter filter = new NotificationFilter();

    /**
     * Tells which notifications the user has already been shown.
     */
    @NotNull
    public NotificationFilter getFilter() {
        return filter;
    }

    public void add(@NotNull Notification notification) {
        synchronized (this) {
            notifications.add(notification);
        }
        fireChanged();
    }

    /**
     * Adds all of them; the observers are told once.
     */
    public void add(@NotNull List<Notification> notifications) {
        synchronized (this) {
            this.notifications.addAll(notifications);
        }
        fireChanged();
    }

    public void remove(@NotNull Notification notification) {
        synchronized (this) {
            notifications.remove(notification);
        }
        fireChanged();
    }

    /**
     * Returns a copy, so callers may iterate while notifications are added.
     */
    @NotNull
    public synchronized List<Notification> getNotifications() {
        return new ArrayList<Notification>(notifications);
    }

    public void register(@NotNull NotificationObserver observer) {
        synchronized (this) {
            observers.add(observer);
        }
    }

    public synchronized void unregister(@NotNull NotificationObserver observer) {
        observers.remove(observer);
    }

    private void fireChanged() {
        final List<NotificationObserver> copy;
        synchronized (this) {
            copy = new ArrayList<NotificationObserver>(observers);
        }
        for (NotificationObserver observer : copy) {
            observer.refresh();
        }
    }
}
