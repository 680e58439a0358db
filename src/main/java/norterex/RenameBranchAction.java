/*
 * Renames a selected local branch: isApplicable requires a selection that is not tracked, not
 * hidden and whose ref is a branch, and execute asks for the new name before queueing a
 * RenameBranchTask through the panel.
 */
package norterex;

final class RenameBranchAction extends ActionBase<ViewTable> {
    private final BranchNameValidator branchModel;
    private final GitRepository repository;
    private final BranchManagerPanel owner;
    private final ProgressMonitor parentContext;

    public RenameBranchAction(BranchNameValidator branchModel, GitRepository repository, BranchManagerPanel owner, ProgressMonitor parentContext, ViewTable viewTable) {
        super(viewTable);
        this.branchModel = branchModel;
        this.repository = repository;
        this.owner = owner;
        this.parentContext = parentContext;
        this.setName(Messages.get("Rename"));
        viewTable.addAction(this);
    }

    @Override
    protected boolean isApplicable(ViewTable viewTable) {
        if(viewTable == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            BranchItem item = (BranchItem)viewTable.getSelectedItem();
            return item != null && !item.isTracked() && !item.isHidden() && item.getItem().getRef().isBranch();
        }
    }

    @Override
    protected void execute(ViewTable viewTable) {
        if(viewTable == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            BranchItem item = (BranchItem)Assertions.notNull(viewTable.getSelectedItem());
            HeadState head = item.getItem();
            // The dialog starts from the current short name and checks input with the shared
            // validator; a null result means the dialog was not confirmed.
            String newName = RenameBranchDialog.showNameDialog(head.getRef().getShortName(), this.branchModel, "Rename the branch", "Enter the new name for the branch.", this.parentContext);
            if(newName == null) {
                return;
            }

            // The task receives the whole head state plus the new name, and its result is tied to
            // the branches table.
            this.owner.runLocalAction(new RenameBranchTask(this.repository, head, newName), "Rename Branch");
        }
    }
}
