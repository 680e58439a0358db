/*
 * Action that opens the branch manager panel for the selected repository. It registers and runs
 * itself with the request as soon as it is constructed. It is applicable only when the base checks
 * pass and a repository is selected.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class BranchRemoveAction
    extends RepositoryChecks<OperationRequest>
{
  private final int[]              result = new int[1];
  @NotNull
  private final FileCompareTask repoModel;
  @NotNull
  private final BranchContext      refresher;

  public BranchRemoveAction(@NotNull OperationRequest request,
                               @NotNull FileCompareTask repoModel,
          @NotNull RepositoryContext2 context,
                               @NotNull BranchContext refresher)
  {
    super(request, context);
    this.repoModel = repoModel;
    this.refresher = refresher;
    // Kept last so that all fields are set before the request can call execute.
    request.addAndRun(this);
  }

  @Override
  protected boolean isApplicable(@NotNull OperationRequest request)
  {
    return super.isApplicable(request) && request.getSelectedRepository() != null;
  }


  @Override
  protected void execute(@NotNull OperationRequest request)
  {
    @NotNull TaskQueue      taskQueue = context.getTaskQueue();
    // The local named context shadows the field, so the field is reached as this.context.
    @NotNull ProgressMonitor        context   = this.context.getProgressMonitor();
    BranchManagerPanel contents  = new BranchManagerPanel(request, taskQueue, refresher, result, repoModel, context);
    contents.open();
  }
}
