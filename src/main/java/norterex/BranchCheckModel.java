/*
 * Backs a checkbox column with a set of branches: the three generic callbacks cast the element to
 * BranchInfo, then checking adds the branch to the set, unchecking removes it and the checked
 * state is set membership; every branch is checkable.
 */
package norterex;

import java.util.Set;

public abstract class BranchCheckModel<T> extends CheckModel<T> {

    /**
     * Kept by reference, so the caller's own set changes each time setChecked runs.
     */
    private final Set selected;

    public BranchCheckModel(final String name, final Set selected) {
        super(name);
        this.selected = selected;
    }

    protected final boolean isSelectable(final BranchInfo branch) {
        return true;
    }

    protected final boolean isSelected(final BranchInfo branch) {
        return this.selected.contains(branch);
    }

    protected final void setSelected(final BranchInfo branch, final boolean selected) {
        if (selected) {
            this.selected.add(branch);
        } else {
            this.selected.remove(branch);
        }
    }

    @Override
    protected void setChecked(final Object element, final boolean selected) {
        this.setSelected((BranchInfo) element, selected);
    }

    @Override
    protected boolean isChecked(final Object element) {
        return this.isSelected((BranchInfo) element);
    }

    @Override
    protected boolean isCheckable(final Object element) {
        return this.isSelectable((BranchInfo) element);
    }

}
