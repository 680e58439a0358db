/*
 * Opens the branch picker seeded with the model's current selection and, if the user confirms,
 * gives the checked branches back to the model as a new BranchSet.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

final class OtherBranchesAction extends BaseAction {
    private final BranchSource branchModel;
    private final WindowContext context;
    private final ProgressMonitor parentShell;

    public OtherBranchesAction(final BranchSource branchModel, final WindowContext context, final ProgressMonitor shell) {
        super();
        if (branchModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (shell == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.branchModel = branchModel;
        this.context = context;
        this.parentShell = shell;
        this.setName(Messages.get("Other Branches"));
        this.setToolTip("Select other branches for which to show commits.");
    }

    @Override
    protected void performAction() {
        final BranchSet current = this.branchModel.getSelection();
        // A null selection opens the dialog with nothing checked.
        final Set selected = current != null ? current.getBranches() : Collections.emptySet();
        final BranchSelectionDialog dialog;
        dialog = this.branchModel.createDialog(selected, this.parentShell);
        dialog.setContext(this.context);
        // A cancelled dialog leaves the model untouched.
        if (!dialog.open()) {
            return;
        }
        // The new set is named from its sorted short names; more than three, say five, give
        // "first, ..., last (5 branches)".
        this.branchModel.applySelection(BranchSet.fromBranches(dialog.getShownBranches()));
    }
}
