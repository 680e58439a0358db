/*
 * Reports each selected file, never a directory, to the dialog's file tracker, tagged STAGED or
 * LOCAL according to the radio choice. Nothing happens when there is no tracker.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class SelectionChangeHandler implements SelectionListener {

    @NotNull
    final CommitDialog owner;

    SelectionChangeHandler(CommitDialog commitDialog) {
        owner = commitDialog;
    }

    public void selectionChanged(SelectionEntry entry) {
        if (!entry.isDirectory() && owner.commitListener != null) {
            FileSource file = entry.getSource();
            SelectionMode mode = owner.stagedPanel.isSelected() ? SelectionMode.STAGED : SelectionMode.LOCAL;

            owner.commitListener.track(file, mode);
        }
    }

}
