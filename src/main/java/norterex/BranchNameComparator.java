/*
 * Orders branches by getSortName, casting each element to BranchInfo; BranchSet.sortedList sorts
 * with it.
 */
package norterex;

final class BranchNameComparator extends BaseLabelProvider {
    protected String getSortKey(final BranchInfo branch) {
        return branch.getSortName();
    }

    @Override
    protected String getSortKey(final Object element) {
        return this.getSortKey((BranchInfo) element);
    }
}
