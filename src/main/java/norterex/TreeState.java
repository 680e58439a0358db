package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The state a project view keeps across the folders it opens: the root directories shown so far,
 * the column of the file table that names the root a file lies in, and how the tree keeps its
 * selection and expands.
 */
final class TreeState extends ColumnRenderer implements ExpansionFilter {
  private final List roots = new ArrayList();

  TreeState() {
    super("Root");
  }

  /**
   * Keeps the previously selected rows that are still shown.
   */
  @NotNull
  public ExpansionFilter getOwner() {
    return this;
  }

  @NotNull
  public ExpandPolicy getSettings() {
    return ExpandPolicy.SINGLE;
  }

  /**
   * Adds the root directories (File) of a folder.
   */
  public synchronized void add(@NotNull PathList2 rootPaths) {
    for (Iterator i = rootPaths.getPaths().iterator(); i.hasNext();) {
      File root = (File) i.next();
      if (!roots.contains(root)) {
        roots.add(root);
      }
    }
  }

  public Set filterExpanded(Collection rows, Set selection) {
    Set kept = new HashSet(selection);
    kept.retainAll(rows);
    return kept;
  }

  /**
   * The name of the root the row's file lies in; empty when it lies in none.
   */
  @Override
  public String getText(Object o) {
    File file = ((FileEntry) o).getFile();
    synchronized (this) {
      for (Iterator i = roots.iterator(); i.hasNext();) {
        File root = (File) i.next();
        if (PathUtils.relativize(root, file) != null) {
          return root.getName();
        }
      }
    }
    return "";
  }
}
