/*
 * Forwards every editor change to the dialog so that the merge checkbox's visibility follows the
 * update checkbox.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class PullDialogListener implements EditorListener {
    final PullDialog2 dialog;

    PullDialogListener(PullDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEditorChanged(@NotNull BaseEditor editor) {
        dialog.syncMergeEnabled();
    }
}
