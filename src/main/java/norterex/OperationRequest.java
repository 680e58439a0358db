package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the actions of a project view work on: the open folder and the pushable commits. Listeners
 * and actions register here and are told on every refresh; once started, a change of the focused
 * tab or of the tree's selection refreshes too. Every method must run on the SWT thread.
 */
public final class OperationRequest extends ObservableToggle {

  @NotNull
  private final TreeContext treeContext;
  @NotNull
  private final PushableCommitsModel pushableCommits;
  @NotNull
  private final FocusManager focusManager;
  @Nullable
  private FolderNode folder;

  public OperationRequest(@NotNull TreeContext treeContext, @NotNull PushableCommitsModel pushableCommits,
                          @NotNull FocusManager focusManager, @NotNull ChangeCounter changeCounter) {
    if (treeContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (pushableCommits == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (focusManager == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (changeCounter == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    this.treeContext = treeContext;
    this.pushableCommits = pushableCommits;
    this.focusManager = focusManager;
  }

  /**
   * From now on a change of the focused tab or of the tree's selection refreshes the listeners.
   */
  public void start() {
    focusManager.addGroupListener(new GroupListener() {
      public void onGroupChanged(FocusGroup focusGroup) {
        refresh();
      }
    });
    treeContext.getTree().addSelectionListener(nodes -> refresh());
  }

  /**
   * Tells every listener and action that the state may have changed.
   */
  public void refresh() {
    runAll();
  }

  /**
   * Null while no folder is open.
   */
  @Nullable
  public FolderNode getFolder() {
    return folder;
  }

  @NotNull
  public FolderNode requireFolder() {
    FolderNode result = Assertions.assertNotNull(folder);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * A null folder closes the current one. The listeners are refreshed either way.
   */
  public void setFolder(@Nullable FolderNode folder) {
    this.folder = folder;
    refresh();
  }

  /**
   * The directory nodes (ProjectTreeNode) selected in the project tree.
   */
  @NotNull
  public Set getSelectedCommits() {
    final Set nodes = new HashSet();
    for (Object value : treeContext.getTree().getAllValues()) {
      // The tree's own model stands in the selection while no directory is selected.
      if (value instanceof ProjectTreeNode) {
        nodes.add(value);
      }
    }
    return nodes;
  }

  /**
   * The node of the open folder's root directory; null while none is open.
   */
  @Nullable
  public ProjectTreeNode getCommitTree() {
    return treeContext.getRootNode();
  }

  /**
   * The repositories (GitRepository) of the open folder.
   */
  @NotNull
  public Set getRepositories() {
    return new HashSet(treeContext.getRoot());
  }

  /**
   * What is selected in the project tree.
   */
  @NotNull
  public Selection getSelection() {
    return treeContext.getSelection();
  }

  /**
   * The directory selected in the tree: none or one.
   */
  @NotNull
  public List getDirectories() {
    Object focused = treeContext.getTree().getFocusedValue();
    return focused != null ? Collections.singletonList(focused) : Collections.emptyList();
  }

  /**
   * The rows selected in the file table.
   */
  @NotNull
  public List getFiles() {
    return treeContext.getItems();
  }

  /**
   * The rows selected in the files table, with the repository of the directory focused in the
   * tree.
   */
  @NotNull
  public FileRowSelection getLogSelection() {
    return FileRowSelection.of(getSelection().getView(), treeContext.getItems());
  }

  /**
   * The repository of the view the selection lies in; null when nothing in a repository view is
   * selected.
   */
  @Nullable
  public GitRepository getSelectedRepository() {
    RepositoryView view = getSelection().getView();
    return view != null ? view.getRepository() : null;
  }

  /**
   * The selected pushable commit with the commits listed with it; null when no single commit is
   * selected.
   */
  @Nullable
  public RepoEntryList getEntryList() {
    return pushableCommits.createPushRequest();
  }
}
