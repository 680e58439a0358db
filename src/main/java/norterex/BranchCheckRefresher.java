/*
 * A check callback that makes its branch selection dialog refresh its status on every check.
 */
package norterex;

class BranchCheckRefresher implements CheckCallback {
    final BranchSelectionDialog dialog;
    BranchCheckRefresher(final BranchSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void check() {
        this.dialog.updateStatus();
    }
}
