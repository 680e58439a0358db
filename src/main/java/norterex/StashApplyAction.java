/*
 * Applies a stash in three steps. First, on the triggering thread, it checks the selection and
 * HEAD. Next, a queued command reads the stash list over a connection and returns a consumer that
 * shows the message or dialog with a monitor. Last, the chosen stash and options are submitted as
 * a separate Apply task. The list is captured by the consumer, so the dialog shows the stashes as
 * read, not a fresh list.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Applies a saved stash to the working tree of the selected repository, as DropStashAction drops
 * them: the stashes are listed in the background, ApplyStashDialog picks one, and git applies it,
 * with its index restored and the stash dropped afterwards as chosen there.
 */
public final class StashApplyAction extends RepositoryChecks<OperationRequest> {
  @NotNull
  private final StashContext stashContext;

  public StashApplyAction(@NotNull OperationRequest request, @NotNull StashContext stashContext, @NotNull RepositoryContext2 context) {
    super(request, context);
    this.stashContext = stashContext;
    // Construction registers the action with the request and runs it at once.
    request.addAndRun(this);
  }

  @Override
  protected boolean isApplicable(@NotNull OperationRequest request) {
    // execute depends on this check, since it asserts that a repository is selected.
    return super.isApplicable(request) && request.getSelectedRepository() != null;
  }

  @Override
  protected void execute(@NotNull OperationRequest request) {
    GitRepository repository = Assertions.assertNotNull(request.getSelectedRepository());
    // When the HEAD check fails, nothing is queued and the action ends.
    if (checkHasHead(repository, StashMessageBase.getApplyStashTitle(), context.getProgressMonitor())) {
      context.getTaskQueue().enqueue(new StashChooser(repository, stashContext, context));
    }
  }

  /**
   * Reads the stash list over a repository connection and then asks for the stash to apply.
   */
  static final class StashChooser implements RepositoryCommand<RepositoryFilter> {
    @NotNull
    private final RepositoryPath repository;
    @NotNull
    private final StashContext stashContext;
    @NotNull
    private final RepositoryContext2 context;

    StashChooser(@NotNull RepositoryPath repository, @NotNull StashContext stashContext, @NotNull RepositoryContext2 context) {
      this.repository = repository;
      this.stashContext = stashContext;
      this.context = context;
    }

    public ShellConsumer execute(@NotNull RepositoryFilter repositories, @NotNull ProgressReporter progress, @NotNull CancelCheck cancel,
        @NotNull ProgressMonitor monitor) throws BaseAppException {
      final List stashes;
      RepoConnection connection = repositories.open(repository);
      // The connection is closed in finally, so it is released even when listing the stashes
      // throws.
      try {
        stashes = connection.getRemoteOperations().listRemotes();
      } finally {
        connection.close();
      }
      return new ShellConsumer() {
        public void accept(@NotNull ProgressMonitor monitor) {
          // With no stashes, the user gets a message instead of the dialog, and nothing is
          // submitted.
          if (stashes.isEmpty()) {
            ErrorReporter.showMessage(StashMessageBase.getApplyStashTitle(), StashMessages.getNoStashToApplyMessage(),
                StashMessages.getSaveStashBeforeApplyMessage(), false, monitor);
            return;
          }
          ApplyStashDialog dialog = new ApplyStashDialog(stashes, stashContext, monitor);
          if (dialog.open()) {
            // Apply receives the selected stash and the dialog's two boolean choices, in that
            // order, as restoreIndex and drop.
            context.getTaskQueue().submit(new Apply(repository, dialog.getSelectedStash(), dialog.isRestoreIndex(), dialog.isRestoreIndexChosen()),
                new JobLabel(StashMessageBase.getApplyStashTitle()));
          }
        }
      };
    }
  }

  /**
   * git stash apply, or pop when the stash is to be dropped.
   */
  static final class Apply extends RepositoryTask {
    @NotNull
    private final Label2 stash;
    private final boolean restoreIndex;
    private final boolean drop;

    Apply(@NotNull RepositoryPath repository, @NotNull Label2 stash, boolean restoreIndex, boolean drop) {
      super(repository);
      this.stash = stash;
      this.restoreIndex = restoreIndex;
      this.drop = drop;
    }

    @Override
    protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection, @NotNull OperationOptions options,
        @NotNull CommitSelectionListener listener, @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {
      LOG.info("Stash apply " + source + " (stash=" + stash + ", restoreIndex=" + restoreIndex + ", drop=" + drop + ")");
      // The options' context serves as the command log for the git output.
      connection.getRemoteOperations().createBranch(stash, restoreIndex, drop, options.getContext());
      // The listener is told about the source with Phase.DEFAULT once the apply call returns
      // without throwing.
      listener.onCommitSelected(source, Phase.DEFAULT, false);
      // Returning null means no further step follows on the UI side.
      return null;
    }
  }
}
