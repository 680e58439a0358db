/*
 * Table action that adds a branch. It registers itself with the view table when constructed and is
 * always enabled. When executed, it asks for a name through a branch-name dialog and hands an
 * AddBranchOperation to the branch manager panel to run.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class AddBranchAction
    extends ActionBase<ViewTable> {
	private final BranchNameValidator context;
	private final GitRepository             repository;
	private final BranchManagerPanel actionRunner;
	private final ProgressMonitor   parentContext;
	public AddBranchAction(BranchNameValidator context, GitRepository repository, BranchManagerPanel actionRunner,
			ProgressMonitor parentContext, @NotNull ViewTable table)
  {
    super(table);
    this.context = context;
    this.repository = repository;
    this.actionRunner = actionRunner;
    this.parentContext = parentContext;
    setName(Messages.toActionText("Add"));
    table.addAction(this);
  }
  
	

  @Override
  protected boolean isApplicable(@NotNull ViewTable table)
  {
    return true;
  }


  @Override
  protected void execute(@NotNull ViewTable table)
  {
    BranchNameDialog contents = BranchNameDialog.create(this.context, this.parentContext);
    // Closing or cancelling the dialog leaves the repository untouched. Only a confirmed dialog
    // yields the name and the checkout and overwrite flags passed on below.
    if (!contents.open())
      return;
    String name = contents.getSelectedName();
    boolean checkout = contents.isCheckout();
    boolean overwrite = contents.isOverwriteConfirmed();
    actionRunner.runLocalAction(new AddBranchOperation(this.repository, name, null, checkout, overwrite), "Add Branch");
  }
}
