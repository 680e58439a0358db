package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Removes the tracking setting of a local branch by dropping its branch section from the config.
 */
final class RemoveTrackingTask extends RepositoryTask {

  @NotNull
  private final GitRef branch;

  public RemoveTrackingTask(@NotNull RepositoryPath repository, @NotNull GitRef branch) {
    super(repository);
    this.branch = branch;
  }

  @Override
  protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
      @NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
    LOG.debug("Remove tracked branch of " + branch + " in " + source);
    new BranchCommand(connection).unsetBranchConfig(branch, options.getContext());
    return null;
  }
}
