/*
 * Repository task that deletes one branch ref. runOne logs the branch and scope, then asks the
 * connection's ref operations to delete the ref using the settings' context.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteBranchOperation
    extends RepositoryTask
{
  /**
   * Passed unchanged to deleteBranch. DeleteBranchAction supplies local refs here and also remote
   * refs for local-only removal.
   */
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
  protected ShellConsumer runOne(@NotNull FileSource scope,
		                                             @NotNull RepoConnection connection,
		                                             @NotNull OperationOptions settings,
		                                             @NotNull CommitSelectionListener menuActions,
		                                             @NotNull ProgressReporter progressCallback,
		                                             @NotNull CancelCheck cancelCheck)
      throws GitException
  {
    LOG.debug("Remove branch '" + this.branch + " from " + scope + '.');
    // A GitException from the delete propagates before the null return is reached.
    connection.getRefOperations().deleteBranch(this.branch, settings.getContext());
    return null;
  }
}
