package norterex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The items of a project view whose changes are followed (its repositories and the file items of
 * its changes groups), and the listeners (RepositoryEventListener) to be told about those changes.
 * Removing an item drops its pending refresh.
 */
final class PendingRefresh {
  private final Set items = new HashSet();
  private final List listeners = new CopyOnWriteArrayList();

  public synchronized void add(@NotNull Object item) {
    items.add(item);
  }

  public synchronized void remove(@NotNull Object item) {
    items.remove(item);
  }

  public void addListener(@NotNull RepositoryEventListener listener) {
    listeners.add(listener);
  }
}
