package norterex;

/**
 * Refreshes the dialog status whenever a check in the branch tree changes.
 */
class RefreshCallback implements CheckCallback {
    final BranchSelectionDialog dialog;
    RefreshCallback(final BranchSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void check() {
        this.dialog.updateStatus();
    }
}
