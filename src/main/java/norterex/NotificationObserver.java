package norterex;

/**
 * Registered with a NotificationCenter; told to refresh when its notifications change.
 */
public interface NotificationObserver {

    void refresh();

    void unregister();
}
