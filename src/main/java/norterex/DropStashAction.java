/*
 * Starts dropping stashes for the selected repository. After the base checks and a head check, it
 * queues a StashListCollector for the repository root. That collector gets the list off the shell
 * and hands it to DropStashRunnable for selection.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class DropStashAction
    extends RepositoryChecks<OperationRequest>
{
  /**
   * Read by DropStashRunnable through the collector and passed to the selection dialog.
   */
  final RepositoryList stashCallback;

  public DropStashAction(@NotNull OperationRequest request,
          @NotNull RepositoryContext2 context,
          @NotNull RepositoryList stashCallback)
  {
    super(request, context);
    this.stashCallback = stashCallback;
    request.addAndRun(this);
  }


  @Override
  protected boolean isApplicable(@NotNull OperationRequest request)
  {
    return super.isApplicable(request) && request.getSelectedRepository() != null;
  }


  protected void execute(@NotNull OperationRequest request)
  {
    @NotNull GitRepository  repository  = Assertions.assertNotNull(request.getSelectedRepository());

    ProgressMonitor                   progressMonitor     = context.getProgressMonitor();

    if (checkHasHead(repository, StashMessageBase.getDropStashTitle(), progressMonitor)) 
      {
        @NotNull RepositoryRoot head              = repository.getRoot();
        context.getTaskQueue().enqueue(new StashListCollector(this, repository, head));
      }
  }
}
