package norterex;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Removes a remote branch from the repository it belongs to, not only from the local list of
 * remote branches. It triggers no refresh itself.
 */
public final class RemoveRemoteBranchOperation
    extends RepositoryTask
{
  @NotNull
  private final GitRef branch;


  public RemoveRemoteBranchOperation(@NotNull RepositoryPath repository,
                                     @NotNull GitRef branch)
  {
    super(repository);
    this.branch = branch;
  }


  @Override
  protected ShellConsumer runOne(@NotNull FileSource source,
                                 @NotNull RepoConnection connection,
                                 @NotNull OperationOptions options,
                                 @NotNull CommitSelectionListener listener,
                                 @NotNull ProgressReporter progress,
                                 @NotNull CancelCheck cancelCheck)
      throws BaseAppException
  {
    LOG.debug("Remove remote branch '" + this.branch + "' from " + source + '.');
    // git push deletes the branch on the remote and then its remote-tracking ref here.
    new GitRefCommands(connection).runGit("push", Arrays.asList(this.branch.getRemote().getShortName(), "--delete", this.branch.getLeafName()),
        options.getContext());
    return null;
  }
}
