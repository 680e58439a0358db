/*
 * Named action that picks how to open the selected item from its file status. A conflict opens a
 * compare through CommitStateCompareListener, and other changed tracked files go to the compare
 * launcher. Anything else that is openable goes through OpenAction.openItems as a one-item batch.
 */
package norterex;

import java.util.Collections;

public final class SmartOpenAction extends BaseAction {

    private final ChangesModel selection;
    private final CompareLauncher handler;
    private final OperationFactory itemAction;
    private final Services services;
    private final ComparatorListener editor;
    private final ActionContext context;

    public SmartOpenAction(
        ChangesModel selection,
        ComparatorListener editor,
        OperationFactory itemAction,
        ActionContext context,
        CompareLauncher handler,
        Services services) {

        this.selection = selection;
        this.editor = editor;
        this.itemAction = itemAction;
        this.context = context;
        this.services = services;
        this.handler = handler;
        setName("smart-open");
    }

    @Override
    protected void performAction() {
        // Without a selected item the action does nothing.
        SelectedItem selection = this.selection.getSelection().getItem();
        if (selection == null) {
            return;
        }
        FileSource path = selection.toSource(true);
        // The checks run in order and the first match wins, so a CONFLICT always opens the
        // compare, even if a later check would also match it.
        if (isEditorType(selection)) {
            CommitStateCompareListener.openCompare(path, services.getDispatcher(), editor);
        }
        else if (isDirectoryType(selection)) {
            handler.compareSelection(selection);
        }
        else if (isOpenableType(selection)) {
            // Uses the same count confirmation and batch path as a multi-item open.
            OpenAction.openItems(Collections.singletonList(path), itemAction, context, services);
        }
    }

    private boolean isEditorType(SelectedItem selection) {
        return selection.getStatus() == FileStatus.CONFLICT;
    }

    /**
     * False for untracked and added files and for any status isUnchanged accepts; any other status
     * goes to the compare launcher.
     */
    private boolean isDirectoryType(SelectedItem selection) {
        FileStatus status = selection.getStatus();
        if (status == FileStatus.UNTRACKED) {
            return false;
        }
        if (status == FileStatus.ADDED) {
            return false;
        }
        return !FileStatus.isUnchanged(status);
    }

    /**
     * Excludes missing and removed files; a status that reaches this check has already failed the
     * two earlier checks.
     */
    private boolean isOpenableType(SelectedItem selection) {
        return selection.getStatus() != FileStatus.MISSING &&
            selection.getStatus() != FileStatus.REMOVED;
    }
}
