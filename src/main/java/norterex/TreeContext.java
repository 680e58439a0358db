package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The directory tree of a Git project window with the file table it drives, and the session of the
 * folder that is open in it.
 */
final class TreeContext {
  @NotNull
  private final TreeStateModel model;
  @NotNull
  private final TreeTableController tree;
  @Nullable
  private Object session;

  TreeContext(@NotNull TreeStateModel model, @NotNull ExpansionFilter expansionFilter, @NotNull ExpandPolicy expandPolicy) {
    this.model = model;
    this.tree = TreeTableController.create(model, model, model, model, model.getSortKeys(), model.getColumns());
    this.tree.setExpansionFilter(expansionFilter);
    this.tree.setSortOrder(expandPolicy);
  }

  @NotNull
  public TreeTableController getTree() {
    return tree;
  }

  @NotNull
  public TreeStateModel getModel() {
    return model;
  }

  /**
   * The rows selected in the file table.
   */
  @NotNull
  public List getItems() {
    return tree.getSelectedItems();
  }

  /**
   * The focused directory of the tree with the rows selected in the file table.
   */
  @NotNull
  public Selection getSelection() {
    final Object focused = tree.getFocusedValue();
    final List rows = getItems();
    return new Selection() {
      @Nullable
      public RepositoryView getView() {
        if (!(focused instanceof ProjectDirectoryNode)) {
          return null;
        }
        ProjectDirectoryNode node = (ProjectDirectoryNode) focused;
        return node.project.getView((FilePath) Assertions.notNull(node.getRevision()));
      }

      public boolean containsOnly(@NotNull Collection<FileKind> kinds) {
        if (rows.isEmpty()) {
          return false;
        }
        for (Iterator i = rows.iterator(); i.hasNext();) {
          if (!kinds.contains(((FileEntry) i.next()).getType())) {
            return false;
          }
        }
        return true;
      }
    };
  }

  /**
   * The repositories (GitRepository) of the open folder; empty while none is open.
   */
  @NotNull
  public List getRoot() {
    Object current = session;
    return current instanceof GitProjectTree ? ((GitProjectTree) current).getRepositories() : new ArrayList();
  }

  @Nullable
  public Object getSession() {
    return session;
  }

  /**
   * The session of the open folder; null while none is open. The tree shows the roots of its
   * project.
   */
  public void setSession(@Nullable Object session) {
    this.session = session;
    model.setProject(session instanceof GitProjectTree ? (GitProjectTree) session : null);
  }

  /**
   * The node of the open folder's root directory; null while none is open.
   */
  @Nullable
  public ProjectTreeNode getRootNode() {
    return model.getRootNode();
  }

  /**
   * Builds the tree again from the model: its roots, the folders below them and the files of the
   * focused folder. While a folder is open, its root directory is the tree's top node.
   */
  public void reset() {
    ProjectTreeNode root = model.getRootNode();
    if (root != null) {
      tree.selectValue(root, false);
    } else {
      tree.initialize();
    }
  }

  public void dispose() {
    setSession(null);
  }
}
