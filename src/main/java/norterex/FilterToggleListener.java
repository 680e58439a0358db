/*
 * Handles the visibility checkbox: each change flips filterActive, reloads the rows, then
 * recomputes the warning, in that order since the warning reads the new rows.
 */
package norterex;

class FilterToggleListener implements EditorListener {
    final BranchSelectionDialog dialog;
    FilterToggleListener(final BranchSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void onEditorChanged(final BaseEditor ed) {
        if (ed == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.dialog.filterActive = !this.dialog.filterActive;
        this.dialog.updateTreeSelection();
        this.dialog.updateStatus();
    }
}
