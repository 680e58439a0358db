/*
 * Builds a check box tree of the changes offered for commit and mirrors every check into the
 * TargetType model that getModel and hasChanges read. One of the two create methods must run
 * first, because it makes the tree and fixes whether populate nests file rows under directory rows
 * or lists full paths. populate unchecks the old file entries in the model, then adds one checked
 * row per accepted file. Clicking a check box sets that row and everything under it, then tells
 * the ObjectListeners.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/**
 * Check box tree of the changed files offered for commit, either as a flat list or grouped by
 * directory. All files start checked.
 */
final class CommitTree {

    @NotNull
    private final TreeMode mode;
    /**
     * Holds the check state of the file rows only, because directory rows carry no entry.
     */
    private final TargetType model = new TargetType();
    private final List<ObjectListener<CommitTree>> listeners = new ArrayList<ObjectListener<CommitTree>>();
    private Tree tree;
    /**
     * Set by createControl: true nests file rows under directory rows, while false shows one row
     * per file with its full path.
     */
    private boolean grouped;

    CommitTree(@NotNull TreeMode mode) {
        this.mode = mode;
    }

    @NotNull
    Control createListControl(int width, int height, @NotNull SelectionListener listener, @NotNull Composite parent) {
        return createControl(false, width, height, listener, parent);
    }

    @NotNull
    Control createTreeControl(int width, int height, @NotNull SelectionListener listener, @NotNull Composite parent) {
        return createControl(true, width, height, listener, parent);
    }

    /**
     * Shows the entries of the given changes that the filter accepts.
     */
    void populate(@NotNull RepositoryRef changes, @NotNull FileFilter filter) {
        // Unchecking first writes false into the model for every old file entry, since removeAll
        // alone would leave them checked there.
        for (TreeItem oldItem : tree.getItems()) {
            setChecked(oldItem, false);
        }
        tree.removeAll();
        // Directory rows made in this pass, keyed by path, so the files of one directory share a
        // parent row.
        Map<FilePath, TreeItem> directories = new HashMap<FilePath, TreeItem>();
        for (SelectionEntry entry : changes.getEntries()) {
            // Directory entries get no row of their own; their rows come from the paths of the
            // files under them.
            if (entry.isDirectory() || !filter.accepts(entry)) {
                continue;
            }
            FilePath path = entry.getSource().getPath();
            TreeItem item;
            if (grouped) {
                // For src/a/B.java this makes or reuses the rows src and a and puts a B.java row
                // under a; a file at the root gets a top-level row.
                TreeItem parentItem = getDirectoryItem(path.getParent(), directories);
                item = parentItem == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parentItem, SWT.NONE);
                item.setText(path.getName());
            } else {
                item = new TreeItem(tree, SWT.NONE);
                item.setText(path.getPathString());
            }
            item.setData(entry);
            item.setChecked(true);
            model.add(entry, true);
        }
        // Directory rows are checked and expanded only after every file is placed, so each one
        // starts checked like its files.
        for (TreeItem item : directories.values()) {
            item.setChecked(true);
            item.setExpanded(true);
        }
    }

    void addListener(@NotNull ObjectListener<CommitTree> listener) {
        listeners.add(listener);
    }

    @NotNull
    TargetType getModel() {
        return model;
    }

    /**
     * Whether at least one file is checked.
     */
    boolean hasChanges() {
        // Reads the model rather than the widgets, so rows checked through a directory row count
        // too.
        return !model.getSelectedFiles().isEmpty();
    }

    @NotNull
    private Control createControl(boolean grouped, int width, int height, @NotNull SelectionListener listener, @NotNull Composite parent) {
        // The tree made here is the one populate fills, so populate before this fails.
        this.grouped = grouped;
        tree = new Tree(parent, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = width;
        data.heightHint = height;
        tree.setLayoutData(data);
        tree.addListener(SWT.Selection, new TreeSelectionHandler(listener));
        return tree;
    }

    /**
     * Returns null for no directory or the root, meaning a top-level row; otherwise makes missing
     * ancestors outermost first, so each directory row is made once under its parent.
     */
    private TreeItem getDirectoryItem(FilePath directory, Map<FilePath, TreeItem> directories) {
        if (directory == null || directory.isRoot()) {
            return null;
        }
        TreeItem item = directories.get(directory);
        if (item == null) {
            TreeItem parentItem = getDirectoryItem(directory.getParent(), directories);
            item = parentItem == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parentItem, SWT.NONE);
            item.setText(directory.getName());
            directories.put(directory, item);
        }
        return item;
    }

    /**
     * Recurses through all children; only file rows carry a SelectionEntry, so only they change
     * the model.
     */
    private void setChecked(TreeItem item, boolean checked) {
        item.setChecked(checked);
        Object data = item.getData();
        if (data instanceof SelectionEntry) {
            model.setChecked((SelectionEntry)data, checked);
        }
        for (TreeItem child : item.getItems()) {
            setChecked(child, checked);
        }
    }

    private void fireChanged() {
        // Iterates a copy so a listener may add or remove listeners during the call.
        for (ObjectListener<CommitTree> listener : new ArrayList<ObjectListener<CommitTree>>(listeners)) {
            listener.accept(this);
        }
    }

    private final class TreeSelectionHandler implements Listener {
        private final SelectionListener listener;

        TreeSelectionHandler(SelectionListener listener) {
            this.listener = listener;
        }

        public void handleEvent(Event event) {
            TreeItem item = (TreeItem)event.item;
            if (item == null) {
                return;
            }
            // For a check box click SWT has already flipped the row, so that state is pushed to
            // its children and the model before listeners are told.
            if (event.detail == SWT.CHECK) {
                setChecked(item, item.getChecked());
                fireChanged();
            } else if (item.getData() instanceof SelectionEntry) {
                listener.selectionChanged((SelectionEntry)item.getData());
            }
        }
    }
}
