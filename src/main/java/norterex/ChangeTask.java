/*
 * Action that is enabled only when exactly one item is selected, and that reveals the directory of
 * that item. The table selection takes priority; the tree selection is used only when the table
 * has none. isApplicable and selectResult make the same choice, so execute can assume an item
 * exists.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ChangeTask extends ActionBase<BindableValue> {
    private final FinderRevealer task;

    public ChangeTask(@NotNull BindableValue itemValue, DetailsSettings details, ProgressMonitor commitNode) {
        super(itemValue);
        if (itemValue == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The handler gets this action plus the settings and monitor, and it performs the
            // reveal when execute runs.
            this.task = new FinderRevealHandler(this, details, commitNode);

            // Registers the action with the bound value and runs it at once, so the initial state
            // is computed during construction.
            itemValue.addAndRun(this);
        }
    }

    @Override
    protected boolean isApplicable(@NotNull BindableValue itemRef) {
        if (itemRef == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            if (!super.isApplicable(itemRef)) {
                return false;
            } else {
                FileSelection itemValue = itemRef.getTableModel();
                // A table selection decides the answer even when the tree also has one. Two
                // selected table rows give false without checking the tree.
                if (itemValue.hasSelection()) {
                    return itemValue.getSelectionCount() == 1;
                } else {
                    DirectorySelection itemRef3 = itemRef.getTreeModel();
                    // A tree that is not available counts as no selection.
                    return itemRef3.isAvailable() ? itemRef3.getSelectionCount() == 1 : false;
                }
            }
        }
    }

    @Override
    protected void execute(@NotNull BindableValue itemRef) {
        if (itemRef == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The assert holds only because isApplicable already required exactly one selected
            // item.
            SelectedItem itemValue = this.selectResult(itemRef);

            assert itemValue != null;

            // The false flag is passed to toSource, and only the directory of the resulting source
            // is revealed.
            this.task.reveal(itemValue.toSource(false).getDirectory());
        }
    }

    private SelectedItem selectResult(BindableValue itemRef) {
        FileSelection itemValue = itemRef.getTableModel();
        if (itemValue.hasSelection()) {
            return itemValue.getItem();
        } else {
            DirectorySelection itemRef3 = itemRef.getTreeModel();
            // Reaching here with an unavailable tree breaks the isApplicable precondition, so
            // Assertions.require is the guard.
            Assertions.require(itemRef3.isAvailable());
            return (SelectedItem) itemRef3.getItem();
        }
    }

}
