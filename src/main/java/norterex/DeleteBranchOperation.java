package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Deletes a single branch ref and writes git's output to the command output. Unlike
 * DropStashesOperation, it triggers no refresh itself.
 */
public final class DeleteBranchOperation
    extends PerFileCommand
{
  @NotNull
  private final GitRef branch;


  public DeleteBranchOperation(@NotNull RepositoryPath remoteInfo,
                               @NotNull GitRef branch)
  {
    super(remoteInfo);
    this.branch = branch;
  }


  @Nullable
  @Override
  protected ShellConsumer runOperation(@NotNull FileSource scope,
		                                             @NotNull RepoConnection connection,
		                                             @NotNull CommandEnvironment settings,
		                                             @NotNull RefreshTarget menuActions,
		                                             @NotNull ProgressReporter progressCallback,
		                                             @NotNull CancelCheck cancelCheck)
      throws GitException
  {
    log.debug("Remove branch '" + this.branch + " from " + scope + '.');
    connection.getRefOperations().deleteBranch(this.branch, settings.getOutput());
    return null;
  }
}
