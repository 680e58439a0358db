/*
 * One class serves all three actions, chosen by mode: performAction takes the files-table
 * selection, asks for confirmation only before a removal, and submits an IndexTask to the
 * context's task queue under the action's name. The task makes exactly one GitOperations call for
 * its files and then reports the repository root as changed.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stage, Unstage and Remove of a Git project window: the files selected in the files table are
 * added to the index, reset to their HEAD state in the index, or removed from version control
 * (kept on disk).
 */
final class GitIndexAction extends BaseAction {
  /**
   * IndexTask.perform tests STAGE and UNSTAGE explicitly; every other value takes the removal
   * branch.
   */
  static final int STAGE = 0;
  static final int UNSTAGE = 1;
  static final int REMOVE = 2;

  @NotNull
  private final OperationRequest request;
  @NotNull
  private final RepositoryContext2 context;
  private final int mode;

  GitIndexAction(@NotNull String name, int mode, @NotNull OperationRequest request, @NotNull RepositoryContext2 context) {
    super(name);
    this.mode = mode;
    this.request = request;
    this.context = context;
  }

  @Override
  protected void performAction() {
    List files = request.getLogSelection().getItems();
    // An empty selection does nothing. Since && binds tighter than ||, the dialog is only shown
    // for REMOVE, and declining it cancels.
    if (files.isEmpty() || mode == REMOVE && !ErrorReporter.confirm("Remove", "Do you want to remove the selected files from version control?",
        "The files stay in the working tree as untracked files.", "Remove", false, context.getProgressMonitor())) {
      return;
    }
    context.getTaskQueue().submit(new IndexTask(files, mode), new JobLabel(getName()));
  }

  static final class IndexTask extends FileCollectionTask {
    private final int mode;

    IndexTask(@NotNull List files, int mode) {
      super(files);
      this.mode = mode;
    }

    @Override
    protected void perform(List files, RepoConnection repository, TaskOutput output, CommitSelectionListener listener,
                           ProgressReporter progress, CancelCheck cancel) {
      GitOperations operations = repository.getOperations();
      if (mode == STAGE) {
        operations.addFiles(files, false, true, output.getSession(), progress);
      } else if (mode == UNSTAGE) {
        operations.resetFiles(files, output.getSession(), progress);
      } else {
        operations.removeFiles(files, output.getSession(), progress);
      }
      // The whole repository root is reported with Phase.FULL instead of the single files, so
      // listeners treat the entire working tree as changed.
      listener.onCommitSelected(new FileSource(repository.getRepoPath(), FilePath.ROOT), Phase.FULL, false);
    }
  }
}
