/*
 * Reacts to a change in the parent selector by recomputing the dialog's highlighted commit range;
 * the editor argument is only null-checked.
 */
package norterex;

class MergeSelectionListener implements EditorListener {

    final MergeDialog dialog;

    MergeSelectionListener(MergeDialog dialog) {
        this.dialog = dialog;
    }

    public void onEditorChanged(BaseEditor field) {
        if (field == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        dialog.updateCommitFilter();
    }
}
