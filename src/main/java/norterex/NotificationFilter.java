package norterex;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Remembers the notifications the user has been shown in a popup he opened himself. Those are
 * accepted; every other notification still counts as new.
 */
public final class NotificationFilter {
  private final Set released = new HashSet();

  public synchronized boolean accepts(@NotNull Notification notification) {
    return released.contains(notification);
  }

  public synchronized void release(@NotNull Notification notification) {
    released.add(notification);
  }
}
