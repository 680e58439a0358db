package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Git project of the folder open in a project view. Its root is the folder's first root
 * directory; each further root directory (working tree) has a Git project of its own beside it.
 * After each refresh of one of them the view is told (on the refreshing thread) and the tree is
 * shown again below the root directory, or with several below the session itself, the node of
 * the whole project (on the SWT thread); once closed, refreshes are no longer passed on.
 */
final class FolderSession extends GitProjectTree implements ProjectTreeNode {
  @NotNull
  private final FolderNode folder;
  @NotNull
  private final TreeTableController tree;
  @NotNull
  private final Synchronizers notifier;
  @NotNull
  private final GitConfigLoader config;
  @NotNull
  private final ProjectView view;
  private volatile boolean closed;
  /**
   * This project and those of the further root directories.
   */
  @NotNull
  private final List trees = new ArrayList();

  FolderSession(@NotNull FolderNode folder, @NotNull TreeTableController tree, @NotNull Synchronizers notifier,
                @NotNull GitConfigLoader config, @NotNull ProjectView view) {
    super(firstRoot(folder), view.getClient().getFs());
    this.folder = folder;
    this.tree = tree;
    this.notifier = notifier;
    this.config = config;
    this.view = view;
    trees.add(this);
    List paths = folder.getRootPaths().getPaths();
    for (int i = 1; i < paths.size(); i++) {
      trees.add(new GitProjectTree((File) paths.get(i), getFs()) {
        @Override
        protected void onRefreshed() {
          FolderSession.this.onRefreshed();
        }
      });
    }
  }

  @NotNull
  @Override
  public List getTrees() {
    return new ArrayList(trees);
  }

  /**
   * As the directory tree's top node above several working trees: no path of its own.
   */
  @Nullable
  public FilePath getRevision() {
    return null;
  }

  /**
   * The root nodes of the working trees.
   */
  @NotNull
  public List getChildren() {
    return view.treeContext.getModel().getRoots();
  }

  /**
   * The repositories of all the folder's working trees.
   */
  @NotNull
  @Override
  public List getRepositories() {
    List repositories = super.getRepositories();
    for (int i = 1; i < trees.size(); i++) {
      repositories.addAll(((GitProjectTree) trees.get(i)).getRepositories());
    }
    return repositories;
  }

  @NotNull
  public FolderNode getFolder() {
    return folder;
  }

  @Override
  protected void onRefreshed() {
    if (closed) {
      return;
    }
    SwtThread.runAsync(new Runnable() {
      public void run() {
        if (!closed) {
          // The directories the refresh found are synchronized below the top node, then the
          // files of the focused directory are read again and the actions follow the selection.
          tree.selectValue(trees.size() == 1 ? ProjectDirectoryNode.create(FolderSession.this, FilePath.ROOT) : FolderSession.this, false);
          view.operation.refresh();
        }
      }
    });
    // After the tree holds the refreshed nodes, so the pushable commits are listed from them.
    view.onProjectRefreshed(this);
  }

  public void close() {
    closed = true;
  }

  @NotNull
  private static File firstRoot(@NotNull FolderNode folder) {
    List paths = folder.getRootPaths().getPaths();
    if (paths.isEmpty()) {
      throw new IllegalArgumentException("The folder has no root directory: " + folder);
    }
    return (File) paths.get(0);
  }
}
