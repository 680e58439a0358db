/*
 * Refreshes the dialog's hidden-selection warning whenever the filter field reports a change; the
 * source argument is not used.
 */
package norterex;

class FilterChangeListener implements SelectionObserver {
    final BranchSelectionDialog dialog;
    FilterChangeListener(final BranchSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void onSelectionChanged(final SelectionSource source) {
        this.dialog.updateStatus();
    }
}
