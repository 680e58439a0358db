/*
 * Loads the repository's tags and config in the background, then on the window context opens the
 * add-tag dialog and, if it is confirmed, queues an AddTagOperation. findTarget picks the push
 * remote; the dialog is told only whether one exists, and the operation receives it only when the
 * user asked for a push.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the tag to add and schedules the operation.
 */
public final class AddTagAction2 extends AbstractBranchLoader {

  @NotNull private final RepositoryPath repo;
  @NotNull private final String tagName;
  @NotNull private final RepositoryContext2 viewContext;
  @NotNull private final TaskQueue executor;
  @Nullable private final TextSource2 callback;


  public AddTagAction2(
      @NotNull RepositoryPath repo,
      @NotNull String tagName,
      @NotNull RepositoryContext2 viewContext,
      @NotNull TaskQueue executor,
      @Nullable TextSource2 callback
  ) {
    super( repo );
    this.repo = repo;
    this.tagName = tagName;
    this.viewContext = viewContext;
    this.executor = executor;      
    this.callback = callback;
  }

  @Override
  protected void applyBranches(
      @NotNull BranchNameValidator validator,
      @NotNull BranchContextHolder viewMode,
      @NotNull List branches,
      @NotNull List remotes,
      @NotNull RepositoryConfig config
  ) {
    Remote target = findTarget( config );
    // branches holds the tag names read by the loader, and viewMode is the holder that checks
    // names against them; the fourth argument tells the dialog whether a push target exists at
    // all.
    AddTagDialog tagDialog = new
        AddTagDialog( tagName, viewMode, branches, target != null, viewContext.getProgressMonitor() );
    // A dialog closed without confirming queues nothing.
    if( !tagDialog.open() ) {
      return;
    }
    executor.submit( new AddTagOperation( repo,
                                         tagDialog.getTagName(),
                                         callback,
                                         tagDialog.isOverwrite(),
                                         tagDialog.getMessage(),
                                         tagDialog.isPushRequested() ? target : null ),
                           new JobLabel( "Add Tag" ) );
  }

  /**
   * Prefers the remote of the config's default remote name when its spec has one; otherwise falls
   * back to the first configured remote, and returns null when none is configured.
   */
  @Nullable
  private static Remote findTarget( @NotNull RepositoryConfig config ) {
    String remoteName = config.getDefaultRemoteName();
    RemoteSpec remoteSpec = config.getRemoteSpec( remoteName );
    if( remoteSpec != null ) {
      RemoteEntry remote = remoteSpec.getRemote();
      if( remote != null ) {
        return remote;
      }
    }
    List remotes = config.getRemotes();
    if( remotes.size() > 0 ) {
      return ( Remote )remotes.get( 0 );
    }
    return null;
  }

}
