/*
 * Context-menu action for the branches table that queues a RemoveTrackingTask for the selected
 * branch after the user confirms. It applies only when an item is selected and that item's getRef
 * is non-null.
 */
package norterex;

final class RemoveTrackingAction extends ActionBase<ViewTable> {
    private final GitRepository repository;
    private final BranchManagerPanel owner;
    private final ProgressMonitor parentContext;

    public RemoveTrackingAction(GitRepository repository, BranchManagerPanel owner, ViewTable viewTable, ProgressMonitor parentContext) {
        super(viewTable);
        this.repository = repository;
        this.owner = owner;
        this.parentContext = parentContext;
        this.setName(BranchTexts.removeTrackingActionText());
        viewTable.addAction(this);
    }

    @Override
    protected boolean isApplicable(ViewTable viewTable) {
        if(viewTable == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            BranchItem item = (BranchItem)viewTable.getSelectedItem();
            return item != null && item.getRef() != null;
        }
    }

    @Override
    protected void execute(ViewTable viewTable) {
        if(viewTable == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // notNull guards a selection that isApplicable already required.
            BranchItem item = (BranchItem)Assertions.notNull(viewTable.getSelectedItem());
            HeadState head = item.getItem();
            // Declining the confirmation returns without queueing anything.
            boolean yes = ErrorReporter.confirm(BranchTexts.removeTrackingTitle(), BranchTexts.removeTrackingMessage(head.getRef().getShortName()), BranchTexts.removeTrackingYes(), BranchTexts.removeTrackingNo(), false, this.parentContext);
            if(!yes) {
                return;
            }

            // The task gets the head's ref, the same ref named in the confirmation message, and
            // its result is tied to the branches table.
            this.owner.runLocalAction(new RemoveTrackingTask(this.repository, head.getRef()), BranchTexts.removeTrackingTitle());
        }
    }
}
