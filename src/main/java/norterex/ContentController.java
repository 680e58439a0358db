package norterex;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connects the project of the folder open in a project view to the refresh chain: once the
 * folder's session is attached to the tree, filter registers its project (each of its working
 * trees) with the refresh manager (so the file monitor's changes reach the refresh thread) and
 * queues a full read of it; reset undoes that when the folder closes. A directory focused in the
 * tree is read again. Runs on the SWT thread.
 */
final class ContentController implements SetFilter {
  @NotNull
  private final TreeContext treeContext;
  @NotNull
  private final RefreshManager refreshManager;
  @NotNull
  private final RefreshThread refreshThread;
  @Nullable
  private GitProjectTree registered;

  ContentController(@NotNull TreeContext treeContext, @NotNull ChangeCounter changeCounter, @NotNull RefreshManager refreshManager,
                    @NotNull RefreshThread refreshThread, @NotNull StatusHandler statusHandler, @NotNull ActionContext actionContext,
                    @NotNull ProjectCommandSet commandSet, @NotNull ProjectRepositoryContext repositoryContext,
                    @NotNull RepositoryList projects, @NotNull ProjectViewHost project, @NotNull NotificationCenter notifications,
                    @NotNull ProgressMonitor monitor) {
    this.treeContext = treeContext;
    this.refreshManager = refreshManager;
    this.refreshThread = refreshThread;
  }

  /**
   * Registers the project of the attached session, if not done yet, and returns the root
   * directories (File) of the open folder that are not available, leaving out the given ones.
   */
  @NotNull
  public Set filter(@NotNull Set paths) {
    if (paths == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Object session = treeContext.getSession();
    if (session instanceof GitProjectTree && session != registered) {
      reset();
      registered = (GitProjectTree) session;
      // Each working tree of the project is watched and read.
      for (Iterator i = registered.getTrees().iterator(); i.hasNext();) {
        GitProject tree = (GitProject) i.next();
        refreshManager.register(tree);
        // An empty path list reads the whole project.
        refreshThread.scheduleRefresh(tree, Collections.<PathChange>emptyList());
      }
    }
    Set unavailable = new LinkedHashSet();
    if (session instanceof FolderSession) {
      for (Iterator i = ((FolderSession) session).getFolder().getRootPaths().getPaths().iterator(); i.hasNext();) {
        File root = (File) i.next();
        if (!root.isDirectory() && !paths.contains(root)) {
          unavailable.add(root);
        }
      }
    }
    return unavailable;
  }

  /**
   * The registered project is no longer watched, and its queued refreshes are dropped.
   */
  public void reset() {
    if (registered != null) {
      for (Iterator i = registered.getTrees().iterator(); i.hasNext();) {
        refreshManager.unregister((GitProject) i.next());
      }
      registered = null;
    }
  }

  /**
   * The directory now focused in the tree is read again, its files without git status.
   */
  void onFocusChanged() {
    Object focused = treeContext.getTree().getFocusedValue();
    if (registered == null || !(focused instanceof ProjectDirectoryNode) || !registered.getTrees().contains(((ProjectDirectoryNode) focused).project)) {
      return;
    }
    FilePath path = ((ProjectDirectoryNode) focused).getRevision();
    refreshThread.scheduleRefresh(((ProjectDirectoryNode) focused).project, Collections.singletonList(new PathChange(path, RefreshKind.SINGLE)));
  }
}
