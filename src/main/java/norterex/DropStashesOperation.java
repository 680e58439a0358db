/*
 * Repository task that removes each selected stash entry through the connection's remote
 * operations. It then notifies the listener of the STASHES phase for the scope.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DropStashesOperation extends RepositoryTask
{
  private final List selectedStashes;

   public DropStashesOperation(RepositoryPath daemonId,
                              List stashes)
   {
     super(daemonId);
     this.selectedStashes  = stashes;
   }


   @Nullable
   @Override
   protected ShellConsumer runOne(@NotNull FileSource scope,
		                                             @NotNull RepoConnection connection,
		                                             @NotNull OperationOptions settings,
		                                             @NotNull CommitSelectionListener menuActions,
		                                             @NotNull ProgressReporter progressCallback,
		                                             @NotNull CancelCheck cancelCheck)
       throws BaseAppException
   {
     LOG.debug("Stash drop " + scope + ": " + selectedStashes);
     RemoteOperations service    = connection.getRemoteOperations();

     // Each entry must be a Label2. An empty list deletes nothing but still triggers the
     // notification below.
     for (Label2 selectedStash : (List<Label2>) selectedStashes)
       service.deleteBranch(selectedStash, settings.getContext());
     // Runs only after all deletions succeed, because an exception from any delete skips it.
     menuActions.onCommitSelected(scope, Phase.STASHES, false);
     return null;
   }
 }
