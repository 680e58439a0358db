package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /**
   * Off the SWT thread, after a refresh of the root or of the item: the listeners hear about each
   * followed file item that was refreshed.
   */
  public void notifyRefreshed(@Nullable File root, @Nullable FileItem item) {
    List refreshed = new ArrayList();
    synchronized (this) {
      for (Iterator it = items.iterator(); it.hasNext(); ) {
        Object followed = it.next();
        if (followed instanceof FileItem && (followed == item || ((FileItem)followed).getKey().equals(root))) {
          refreshed.add(followed);
        }
      }
    }
    for (Iterator it = refreshed.iterator(); it.hasNext(); ) {
      Repository repository = (Repository)((FileItem)it.next()).getNode();
      for (Iterator l = listeners.iterator(); l.hasNext(); ) {
        ((RepositoryEventListener)l.next()).onRepositoryEvent(repository);
      }
    }
  }
}
