package norterex;

import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Base for the updaters that apply pending directory changes to the tree of a tree table on the
 * display's thread.
 */
abstract class TreeTableSynchronizer {
    @NotNull
    private final TreeTableController controller;
    @NotNull
    private final Display display;

    protected TreeTableSynchronizer(@NotNull TreeTableController controller, @NotNull Display display) {
        this.controller = controller;
        this.display = display;
    }

    /**
     * Whether the tree of this updater is the one the table shows now.
     */
    protected abstract boolean isCurrentRoot2();

    /**
     * Applies and clears the pending changes, a map from repository to a map from path to change.
     */
    protected abstract void updateTree(Map pending, boolean recursive, boolean flat, boolean hasSaveModifiedFiles);
}
