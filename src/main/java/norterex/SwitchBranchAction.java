/*
 * Switches to the selected untracked item, collecting options from one of two dialogs and queueing
 * a SwitchBranchTask that carries all of them.
 */
package norterex;

final class SwitchBranchAction extends ActionBase<ViewTable> {
    private final GitRepository repository;
    private final BranchManagerPanel owner;
    private final BranchNameValidator branchModel;
    private final ProgressMonitor parentContext;

    public SwitchBranchAction(GitRepository repository, BranchManagerPanel owner, BranchNameValidator branchModel, ViewTable viewTable, ProgressMonitor parentContext) {
        super(viewTable);
        this.repository = repository;
        this.owner = owner;
        this.branchModel = branchModel;
        this.parentContext = parentContext;
        this.setName(Messages.get("Switch To"));
        viewTable.addAction(this);
    }

    @Override
    protected boolean isApplicable(ViewTable viewTable) {
        if(viewTable == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            BranchItem item = (BranchItem)viewTable.getSelectedItem();
            return item != null && !item.isTracked();
        }
    }

    @Override
    protected void execute(ViewTable viewTable) {
        if(viewTable == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            BranchItem item = (BranchItem)Assertions.notNull(viewTable.getSelectedItem());
            GitRef ref = item.getItem().getRef();
            String name = ref.getShortName();
            // All six option values are assigned on both paths before use: the remote path fixes
            // fastForward and discard to false, and the local path fixes localRef, force,
            // allowFetch and state to false or null.
            boolean fastForward;
            GitRef localRef;
            boolean allowFetch;
            RefState state;
            boolean force;
            boolean discard;
            // A remote ref opens SwitchBranchDialog2 to choose a local branch name plus the force
            // and fetch options. No branch name leaves localRef null, and the item's state is
            // passed only when the item is hidden.
            if(ref.isRemote()) {
                SwitchBranchDialog2 check = new SwitchBranchDialog2(name, this.branchModel, this.parentContext);
                if(!check.open()) {
                    return;
                }

                String branchName = check.getBranchName();
                force = check.isForce();
                if(branchName != null) {
                    localRef = GitRef.fromBranch(branchName);
                } else {
                    localRef = null;
                }

                allowFetch = check.isAllowFetch();
                state = item.isHidden()?item.getState():null;
                fastForward = false;
                discard = false;
            } else {
                localRef = null;
                force = false;
                allowFetch = false;
                state = null;
                // A local ref opens SwitchBranchDialog with fast-forward preset when the item has
                // a ref; cancelling either dialog returns before anything is queued.
                SwitchBranchDialog dialog = new SwitchBranchDialog(item.getRef() != null, this.parentContext);
                if(!dialog.open()) {
                    return;
                }

                fastForward = dialog.isFastForward();
                discard = dialog.isDiscard();
            }

            // Both paths end here, with the result tied to the branches table.
            this.owner.runLocalAction(new SwitchBranchTask(this.repository, ref, localRef, fastForward, discard, force, allowFetch, state), "Switch Branch");
        }
    }
}
