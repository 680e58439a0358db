/*
 * Runs a submodule update for a set of names, either directly through the static run or as a
 * multi-repository command whose execute forwards to run. The instance form fixes checkout and
 * recursion to true and writes to the sink given at construction. The static run lets callers
 * choose both flags.
 */
package norterex;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Applies a branch step to a set of submodules through a SubmoduleUpdate; run is also usable
 * without an instance.
 */
public final class BatchBranchAction extends MultiRepositoryCommand {
  
  @NotNull private final OutputSink output; 

  public static void run(
      @NotNull RepositoryPath repository,
      @NotNull RepositoryFilter performer,
      Collection names,
      boolean checkoutBranch,
      boolean recurse,
      @NotNull OperationOptions progressMonitor,
      @NotNull CommitSelectionListener gitController,
      @NotNull OutputSink writer,
      @NotNull ProgressReporter errorReporter,
      @NotNull CancelCheck operationMonitor
  ) throws BaseAppException {
    // The fourth argument to SubmoduleUpdate.create is always null here.
    SubmoduleUpdate track = SubmoduleUpdate.create( repository, performer, writer, null );
    // The third argument is always true here; only checkoutBranch and recurse come from the
    // caller.
    track.updateSubmodules( names, checkoutBranch, true, recurse, progressMonitor, gitController, errorReporter, operationMonitor );
  }
  
  public BatchBranchAction( @NotNull Collection names, @NotNull OutputSink output ) {
    super( names );
    this.output = output;
  }
  
  @Override
  protected void execute(
      @NotNull List paths,
      @NotNull RepoConnection connection,
      @NotNull OperationOptions progressMonitor,
      @NotNull CommitSelectionListener controller,
      @NotNull ProgressReporter errorReporter,
      @NotNull CancelCheck operationMonitor
  ) throws BaseAppException {
    // The paths handed to execute are the ones updated, not the names given to the constructor.
    // The repository and filter come from the connection.
    run( connection.getRepoPath(),
         connection.getRepositoryFactory(),
         paths,
         true,
         true,
         progressMonitor,
         controller,
         output,
         errorReporter,
         operationMonitor );
  }
  
}
