/*
 * Opens the branch name dialog for a repository and, when the user confirms, queues an
 * AddBranchOperation on the task queue under the label Add Branch. The start point handed to the
 * operation is the callback given at construction, not anything picked in the dialog.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for the name of the new branch and schedules its creation.
 */
class AddBranchTask extends AbstractBranchLoader {

  private final RepositoryPath repo;
  private final RepositoryContext2 viewContext;
  private final TaskQueue executor;
  private final TextSource2 callback;

  public AddBranchTask( RepositoryPath repo,
                        RepositoryContext2 viewContext,
                        TaskQueue executor,
                        TextSource2 callback )
  {
    super( repo );
    this.repo = repo;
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
    // The dialog's selectable list is built from the remotes list.
    BranchNameDialog branchDialog
      = BranchNameDialog.createWithList( validator, remotes, viewContext.getProgressMonitor() );
    // Cancelling returns without queuing anything.
    if( !branchDialog.open() ) {
      return;
    }
    // The name, the checkout choice and the overwrite confirmation are read only after open has
    // returned true.
    String branchName = branchDialog.getSelectedName();
    boolean checkoutAfterAdd = branchDialog.isCheckout();
    boolean doOverwrite = branchDialog.isOverwriteConfirmed();
    executor.submit( new AddBranchOperation( repo,
                                            branchName,
                                            callback,
                                            checkoutAfterAdd,
                                            doOverwrite ),
                            new JobLabel( "Add Branch" ) );
  }

}
