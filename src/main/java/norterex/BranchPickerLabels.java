/*
 * Selector over RepoKey values that shows each key by its name and keeps the BranchPicker that
 * created it.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class BranchPickerLabels extends RemoteChooserBase<RepoKey> {
    final BranchPicker owner;

    BranchPickerLabels(BranchPicker owner, String label, Composite parent) {
        super(label, parent);
        this.owner = owner;
    }

    @Override
    @NotNull
    @SuppressWarnings("ConstantConditions")
    protected String getBranchName(@NotNull RepoKey object) {
        return object.getName();
    }
}
