/*
 * Combo box of HeadState entries for the tracked-branch dialog that labels each entry with its
 * ref's short name and refuses a null entry or a null name.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;

class TrackedBranchCombo extends RemoteChooserBase<HeadState> {
    final TrackedBranchDialog dialog;

    TrackedBranchCombo(TrackedBranchDialog dialog, String label, Composite composite) {
        super(label, composite);
        this.dialog = dialog;
    }

    @Override
    protected String getBranchName(HeadState head) {
        if (head == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            String name = head.getRef().getShortName();
            if (name == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return name;
            }
        }
    }
}
