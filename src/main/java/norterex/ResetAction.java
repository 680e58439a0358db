package norterex;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.jetbrains.annotations.NotNull;

/**
 * "Reset": resets the HEAD to the single selected commit, soft (index and working tree kept),
 * mixed (working tree kept), hard (both reset) or merge (local changes kept where the reset does
 * not touch them), as the user chooses. The last choice is offered first the next time.
 */
final class ResetAction extends CommitSelectionAction {
  private static final BranchResetMode[] TYPES = {
    BranchResetMode.SOFT, BranchResetMode.MIXED, BranchResetMode.HARD, BranchResetMode.MERGE };

  @NotNull
  private final FileCompareTask settings;
  @NotNull
  private final RepositoryContext2 view;

  public ResetAction(@NotNull CommitSelection selection, @NotNull FileCompareTask settings, @NotNull RepositoryContext2 view) {
    super(selection);
    this.settings = settings;
    this.view = view;
    selection.add(this);
  }

  @Override
  protected boolean isEnabledFor(@NotNull CommitSelection selection) {
    return super.isEnabledFor(selection) && selection.getSelectedRef(false) != null;
  }

  @Override
  protected void openFor(Object selection) {
    CommitSelection commitSelection = (CommitSelection) selection;
    Label2 commit = Assertions.notNull(commitSelection.getSelectedRef(false)).getCommit();
    IDialogSettings dialogSettings = settings.getChild("git.log.reset");
    int last = dialogSettings.get("mode") != null ? dialogSettings.getInt("mode") : 1;
    MessageDialog dialog = new MessageDialog(view.getProgressMonitor().getShell(), "Reset", null,
        "Reset the HEAD to " + commit.getText() + ".\n\n"
            + "Soft keeps the index and the working tree, Mixed keeps the working tree, Hard discards all changes, "
            + "Merge keeps the changes of files the reset does not touch.",
        MessageDialog.QUESTION, new String[] { "Soft", "Mixed", "Hard", "Merge", "Cancel" }, last);
    int choice = dialog.open();
    // Cancel and closing the dialog reset nothing.
    if (choice < 0 || choice >= TYPES.length) {
      return;
    }
    dialogSettings.put("mode", choice);
    view.getTaskQueue().submit(new ResetJob(commitSelection.getRepository(), commit, TYPES[choice]), new JobLabel("Reset"));
  }

  /**
   * Runs the reset; afterwards the whole repository is refreshed.
   */
  private static final class ResetJob extends RepositoryTask {
    @NotNull
    private final Label2 commit;
    @NotNull
    private final BranchResetMode type;

    ResetJob(@NotNull RepositoryPath repository, @NotNull Label2 commit, @NotNull BranchResetMode type) {
      super(repository);
      this.commit = commit;
      this.type = type;
    }

    @Override
    protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
        @NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
        @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
      LOG.debug("Reset " + source + " to " + commit.getText() + " (" + type + ")");
      try {
        new GitRefCommands(connection).runGit("reset", Arrays.asList("--" + type.getName(), commit.getText()), options.getContext());
      } finally {
        listener.onCommitSelected(source, Phase.FULL, false);
      }
      return null;
    }
  }
}
