package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DropStashesOperation extends PerFileCommand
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
   protected ShellConsumer runOperation(@NotNull FileSource scope,
		                                             @NotNull RepoConnection connection,
		                                             @NotNull CommandEnvironment settings,
		                                             @NotNull RefreshTarget menuActions,
		                                             @NotNull ProgressReporter progressCallback,
		                                             @NotNull CancelCheck cancelCheck)
       throws BaseAppException
   {
     log.debug("Stash drop " + scope + ": " + selectedStashes);
     RemoteOperations service    = connection.getRemoteOperations();

     // Stashes are deleted one by one in list order. A failure throws and leaves the remaining
     // ones, and the refresh below, undone.
     for (Label2 selectedStash : (List<Label2>) selectedStashes)
       service.deleteBranch(selectedStash, settings.getOutput());
     // Stash views are refreshed only after every delete returned normally.
     menuActions.onCommitSelected(scope, Phase.STASHES, false);
     return null;
   }
 }
