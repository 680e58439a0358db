/*
 * Sort key provider for BranchSet lists: each selection sorts by its name, as used in
 * RefSelectionManager.getBranches.
 */
package norterex;

class RefSortKeyProvider extends BaseLabelProvider {
    final RefSelectionManager owner;

    RefSortKeyProvider(RefSelectionManager r) {
        this.owner = r;
    }

    protected String getLabel(BranchSet selection) {
       return selection.getName();
    }

    @Override
    protected String getSortKey(Object o) {
        return getLabel((BranchSet)o);
    }
}
