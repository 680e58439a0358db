/*
 * Creates a local branch at a start point in one repository, optionally sets that start point as
 * its upstream, and optionally checks the branch out. The branch is created first, so the upstream
 * and checkout steps both act on a ref that already exists. The operation yields no ShellConsumer.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class AddBranchOperation extends RepositoryTask {

  private final String branchName;
  private final TextSource2 startPoint;
  private final boolean checkoutAfterAdd;
  private final boolean overwriteExisting;

  public AddBranchOperation(
      RepositoryPath repo,
      String branchName,
      TextSource2 startPoint,
      boolean checkoutAfterAdd,
      boolean overwriteExisting
  ) {
    super( repo );
    this.branchName = branchName;
    this.startPoint = startPoint;
    this.checkoutAfterAdd = checkoutAfterAdd;
    this.overwriteExisting = overwriteExisting;
  }

  @Override
  protected ShellConsumer runOne(
      @NotNull FileSource performer,
      @NotNull RepoConnection connection,
      @NotNull OperationOptions progressMonitor,
      @NotNull CommitSelectionListener gitController,
      @NotNull ProgressReporter errorReporter,
      @NotNull CancelCheck operationMonitor
  ) throws BaseAppException {
    LOG.debug( "Add branch " + performer + " (branchName=" + branchName + ";startPoint=" + startPoint + "checkoutBranch=" + checkoutAfterAdd + ";overwriteExistingBranch=" + overwriteExisting + ")" );
    RefOperations refDb = new GitRefCommands(connection);
    GitRef ref = GitRef.fromBranch( branchName );
    // The overwrite flag is passed straight through, so whether an existing branch may be replaced
    // is decided by the caller, such as the confirmation in AddBranchTask's dialog.
    refDb.createBranch( ref, startPoint, overwriteExisting, progressMonitor.getContext() );
    // Only a GitRef start point gets set as upstream; any other TextSource2 leaves the new branch
    // without one.
    if( startPoint instanceof GitRef ) {
      refDb.setUpstream( ref, ( GitRef )startPoint, progressMonitor.getContext() );
    }
    if( checkoutAfterAdd ) {
      connection.getOperations().checkoutRevision( branchName, progressMonitor.getContext() );
      // After checkout, the controller receives the performer with Phase.FULL.
      gitController.onCommitSelected( performer, Phase.FULL, false );
    }
    return null;
  }

}
