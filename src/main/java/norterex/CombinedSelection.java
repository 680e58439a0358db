/*
 * Presents the branches and tags tables as one BranchManagerView: the view counts as busy when
 * either table's selection source is busy, and setBusy and setBranches are forwarded to both.
 */
package norterex;

import java.util.List;

class CombinedSelection implements BranchManagerView {
    private final BranchManagerView branchSelection;
    private final BranchManagerView tagSelection;
    final BranchManagerPanel owner;

    /**
     * Both tables must already exist on owner, so this can be built only after createBranchesTab
     * and createTagsTab have run.
     */
    CombinedSelection(BranchManagerPanel owner) {
        this.owner = owner;
        this.branchSelection = owner.branchesTable.createSelectionSource();
        this.tagSelection = owner.tagsTable.createSelectionSource();
    }

    public boolean isBusy() {
        return this.branchSelection.isBusy() || this.tagSelection.isBusy();
    }

    /**
     * The same list is handed to both sources; a null list is refused before either source is
     * touched.
     */
    public void setBranches(List list) {
        if(list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.branchSelection.setBranches(list);
            this.tagSelection.setBranches(list);
        }
    }

    public void setBusy(boolean busy) {
        this.branchSelection.setBusy(busy);
        this.tagSelection.setBusy(busy);
    }
}
