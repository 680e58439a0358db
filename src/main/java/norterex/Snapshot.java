/*
 * A set of file nodes with their statuses. Besides what SnapshotBase keeps, the constructor adds
 * each node's file status to a StatusIndex, which answers intersects queries against a set of
 * paths.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

public final class Snapshot extends SnapshotBase {
  @NotNull
  public static final Snapshot EMPTY = new Snapshot(Collections.emptyList(), Collections.emptyList());
  private final StatusIndex paths;

  public static Snapshot of(List nodes, List extras) {
    return new Snapshot(nodes, extras);
  }

  /**
   * Filters the revision log with the matcher and wraps each matching file as a FileNode2, using
   * the source obtained with argument true and the file's status. The extras collection is an
   * empty set.
   */
  public static Snapshot fromRevision(RevisionLog log, EntryMatcher filter) {
    List revisions = log.matching(filter);
    List nodes = new ArrayList();

    for (int i = 0; i < revisions.size(); ++i) {
      RevisionFile file = (RevisionFile) revisions.get(i);
      nodes.add(new FileNode2(file.getSource(true), file.getStatus()));
    }

    return new Snapshot(nodes, new HashSet());
  }

  /**
   * Every element of nodes must be a FileNode2, or the cast throws ClassCastException. An empty
   * collection leaves the index empty, as in EMPTY.
   */
  public Snapshot(Collection nodes, Collection extras) {
    super(nodes, extras);
    this.paths = new StatusIndex();
    Iterator i = nodes.iterator();

    while (i.hasNext()) {
      FileNode2 node = (FileNode2) i.next();
      this.paths.add(node.getFile());
    }
  }

  public boolean intersects(Set paths) {
    return this.paths.intersects(paths);
  }
}
