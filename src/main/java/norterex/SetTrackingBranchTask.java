/*
 * Sets the upstream of one local branch: runOne builds GitRefCommands on the given connection and
 * passes both refs with the options' context, then returns null, so no shell consumer follows.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Makes a local branch track another branch (local or remote) with git branch --set-upstream-to.
 */
final class SetTrackingBranchTask extends RepositoryTask {

  @NotNull
  private final GitRef branch;
  @NotNull
  private final GitRef upstream;

  /**
   * branch is the ref whose tracking is changed, upstream the ref it will track; the repository
   * goes to the base task.
   */
  public SetTrackingBranchTask(@NotNull RepositoryPath repository, @NotNull GitRef branch, @NotNull GitRef upstream) {
    super(repository);
    this.branch = branch;
    this.upstream = upstream;
  }

  @Override
  protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
      @NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
    LOG.debug("Set tracked branch of " + branch + " to " + upstream + " in " + source);
    new GitRefCommands(connection).setUpstream(branch, upstream, options.getContext());
    // No ShellConsumer is returned; the work ends with the setUpstream call.
    return null;
  }
}
