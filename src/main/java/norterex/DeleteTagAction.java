/*
 * Delete action for the tag table. It registers itself with the table when constructed and is
 * enabled only for a selected item that is neither tracked nor hidden. After a confirmation, it
 * runs a DeleteTagOperation through the panel's tag runner.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

final class DeleteTagAction
    extends ActionBase<ViewTable>
{
  private final ProgressMonitor parentContext;
  private final GitRepository repository;
  private final BranchManagerPanel actionRunner;
  public DeleteTagAction(GitRepository repository, BranchManagerPanel actionRunner,
      ProgressMonitor parentContext,
      ViewTable table)
  {
    super(table);
    this.repository = repository;
    this.actionRunner = actionRunner;
    this.parentContext  = parentContext;
    setName(Messages.toActionText(Messages.getDeleteText()));
    setKeyStroke(KeyStroke.getInstance(0, SWT.DEL));
    table.addAction(this);
  }

  @Override
  protected boolean isApplicable(@NotNull ViewTable table)
  {
    BranchItem item  = (BranchItem)table.getSelectedItem();
    // Same rule as DeleteBranchAction: no selection, a tracked item or a hidden item disables the
    // action.
    return item != null && !item.isTracked() && !item.isHidden();
  }


  @Override
  protected void execute(@NotNull ViewTable table)
  {
    @NotNull BranchItem item  = (BranchItem)Assertions.assertNotNull(table.getSelectedItem());
    // Only the short name is passed on, because the operation deletes by name rather than by ref.
    @NotNull String        name  = item.getItem().getRef().getShortName();

    boolean confirmed = ErrorReporter.confirm(Messages.getDeleteText(),
                                                      "Are you sure to delete the tag '" + name + "'?",
                                                      "You will not be able to restore it.",
                                                      Messages.getDeleteText(),
                                                      true,
                                                      parentContext);
    // Declining deletes nothing.
    if (!confirmed)
      return;

    // Goes through runTagAction rather than the runLocalAction used for branches.
    actionRunner.runTagAction(new DeleteTagOperation(repository, name), "Delete Tag");
  }
}
