/*
 * Collects working-copy changes that pass a matcher as file nodes, then wraps them in a Snapshot.
 * Callers feed each change through addEntry and call build when the scan is done.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

final class ChangeCollector {
  private final List entries;
  private final List extras;
  private final EntryMatcher filter;
  private final PathSetMarker settings;

  public ChangeCollector(@NotNull EntryMatcher filter, @NotNull PathSetMarker settings) {
    this.entries = new ArrayList();
    this.extras = new ArrayList();
    this.filter = filter;
    this.settings = settings;
  }

  /**
   * A change whose status the filter rejects is dropped without notice. An accepted change becomes
   * a FileNode2 tied to the given path and the change's repository, and nodes are kept in arrival
   * order.
   */
  public void addEntry(WorkingCopyRecord change, RepositoryPath path) {
    StatusRecord status = change.getStatus();
    if (!this.filter.matches(status)) {
      return;
    }

    FileSource source = new FileSource(path, change.getRepository());
    FileStatus file = status.getStatus();
    FileNode2 node = new FileNode2(source, file);
    this.entries.add(node);
  }

  /**
   * Each call makes a new Snapshot from the entries gathered so far.
   */
  public Snapshot build() {
    return Snapshot.of(entries, extras);
  }
}
