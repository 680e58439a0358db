/*
 * Background command for DropStashAction. It opens a connection for the selected repository, takes
 * the list returned by listRemotes, and returns a DropStashRunnable carrying that list.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class StashListCollector
    implements RepositoryCommand<RepositoryFilter> 
{
  final GitRepository selectedRepo;
  final FileSource targetRef;
  final DropStashAction action;

  StashListCollector(DropStashAction action,
      GitRepository repository,
      FileSource target)
  {
    this.action         = action;
    selectedRepo        = repository;
    targetRef           = target;
  }

  @Override
  public ShellConsumer execute(@NotNull RepositoryFilter requestFactory,
                                             @NotNull ProgressReporter progressCallback,
                                             @NotNull CancelCheck cancelCheck,
                                             @NotNull ProgressMonitor progressMonitor)
      throws BaseAppException
  {
    List                  stashes;
    @NotNull RepoConnection connection  = requestFactory.open(selectedRepo);
    try
      {
        stashes     = connection.getRemoteOperations().listRemotes();
      }
    finally
      {
        connection.close();
      }
    return new DropStashRunnable(this, stashes);
  }
}
