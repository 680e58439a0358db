/*
 * Model behind the "files" tab that lists the files changed in a revision. createTab builds a
 * FileListTab, and that tab's createContent assigns the table field; updateSummary uses both the
 * tab and the table, so both must exist before entries are shown or cleared. refreshEntry hands
 * the revision to StatusCache, which loads the statuses in the background. If that load is still
 * pending when StatusCache's delay fires, StatusCacheRefresher calls clearEntries. showEntries and
 * clearEntries both go through updateSummary, which fills the table and writes the file count into
 * the tab title.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * Shows the files changed in a revision
 */
final class FileListModel {

    /**
     * Owns the background status loading and is created with this model as the target for its
     * results.
     */
    private final StatusCache cache;

    private final RepositoryPath repository;

    /**
     * The table used to display the files
     */
    ColumnTable table;

    /**
     * Set only by createTab; updateSummary dereferences it, so it stays null until createTab has
     * run.
     */
    private ScrollableDetailsBase tab;

    public FileListModel(RepositoryPath repository, RepoManager repoManager, ServiceShellProvider shellProvider, DetailsSettings settings, Display display) {
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repoManager == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (shellProvider == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (display == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else {
            this.repository = repository;
            cache = new StatusCache(this, repoManager, shellProvider, settings, display);
            return;
        }
    }

    /**
     * The table used to display the files.
     */
    public ColumnTable getTable() {
        ColumnTable table1 = table;
        if (table1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return table1;
        }
    }

    public ScrollableDetailsBase createTab(FocusManager focusManager) {
        // The tab keeps a reference back to this model and assigns the table field when its
        // content is created.
        tab = new FileListTab(this, "files", Labels3.getFiles(), focusManager);
        ScrollableDetailsBase tab1 = tab;
        if (tab1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return tab1;
        }
    }

    public void refreshEntry(ChangeSet revision, FilePath path) {
        if (revision == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (path == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Only schedules work; the table changes later, when the loader's result reaches the
            // UI.
            cache.refresh(repository, revision, path);
            return;
        }
    }

    /**
     * Clear all files from the table.
     */
    public void clearEntries() {
        // An empty list also drops the count suffix, so the title becomes just the files label.
        updateSummary(Collections.emptyList());
    }

    public void showEntries(List list, FileStatus3 status) {
        if (list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        updateSummary(list);
        // A given status, such as the one matching the path passed to refreshEntry, takes
        // precedence; otherwise the first row is selected, and an empty list selects nothing.
        if (status != null) {
            table.selectObject(status);
        } else if (list.size() > 0) {
            table.selectFirst();
        }
    }

    /**
     * Returns true once the table is disposed; StatusCacheRefresher then returns without touching
     * the table.
     */
    public boolean isBusy() {
        return table.isDisposed2();
    }

    /**
     * Cancels the work queued in the cache's task scheduler.
     */
    public void cancelRefresh() {
        cache.cancel();
    }

    private void updateSummary(List list) {
        if (list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        table.setItems(list);
        StringBuilder builder = new StringBuilder();
        builder.append(Labels3.getFiles());
        int size = list.size();
        // Example: 3 entries give "<files label> (3)", while zero entries give the bare label.
        if (size > 0) {
            builder.append(" (");
            builder.append(size);
            builder.append(")");
        }
        tab.setTitle(builder.toString());
    }
}
