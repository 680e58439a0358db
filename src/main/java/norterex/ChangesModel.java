/*
 * Holds the selection state behind a changes view. Each refresh rebuilds, from the tree
 * controller's values, which repositories are shown, which states are valid or invalid and which
 * repositories are leaves. It then builds the file-table and directory-tree selections for the
 * active focus group. Refreshes are triggered by focus-group changes, tree selection, header
 * sorting, repository events, and by setting the filter or the project. refresh must run on the
 * SWT thread; callers on other threads go through scheduleRefresh.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ChangesModel extends BindableValue {
    /**
     * Focus group names whose file table keeps its column order when exactly one column is shown.
     */
    private static final Set SINGLE_FILE_VIEWS;
    /**
     * Placeholder returned by getChange when the table selection is not a single change. Its
     * status is null, and asking it for a file source throws.
     */
    private static final ChangeEntry NO_CHANGE = new ChangeEntry() {
        public boolean isEmpty() {
            return true;
        }

        public FileStatus getStatus() {
            return null;
        }

        public FileSource getSource() {
            throw new IllegalStateException("No change selected");
        }

        public FileSource getRevisionSource() {
            throw new IllegalStateException("No change selected");
        }
    };
    final ChangesSource source;
    private final FocusManager focusManager;
    /**
     * These four sets start empty and are replaced with new sets on every refresh, so an
     * unmodifiable view handed out earlier keeps showing the old contents.
     */
    private Set invalidRepos;
    private Set validRepos;
    private Set entries;
    private Set leafNodes;
    private ModelBasedFilter filter;
    private FileSelection tableModel;
    private DirectorySelection treeModel;
    private HgProject project;

    static {
        SINGLE_FILE_VIEWS = Collections.unmodifiableSet(CollectionUtil.asSet("changes", new String[0]));
    }

    /**
     * The constructor registers four listeners and then refreshes, so it must run on the SWT
     * thread. Null arguments are rejected only after the state sets have been initialised.
     */
    public ChangesModel(final ChangesSource source, final FocusManager focusManager, final PendingRefresh notifier) {
        super();
        this.invalidRepos = Collections.emptySet();
        this.validRepos = Collections.emptySet();
        this.entries = Collections.emptySet();
        this.leafNodes = Collections.emptySet();
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (focusManager == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (notifier == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.source = source;
        (this.focusManager = focusManager).addGroupListener(new ModelChangeListener(this));
        source.getTreeController().addSelectionListener(new SelectionListener2(this));
        source.getTreeController().setHeaderSorter(new RefreshListener4(this));
        notifier.addListener(new ChangeEventListener(this));
        this.refresh();
    }

    @Override
    public void refresh() {
        SwtThread.checkSwtThread();
        final TreeTableController treeController = this.source.getTreeController();
        final Set allValues = treeController.getAllValues();
        this.entries = new HashSet();
        this.validRepos = new HashSet();
        this.invalidRepos = new HashSet();
        this.leafNodes = new HashSet();
        // A RepositoryEntry adds its repository to entries. The separate check below then handles
        // log nodes and groups, so one value can count toward both.
        for (final Object entry : allValues) {
            if (entry instanceof RepositoryEntry) {
                final RepositoryEntry repositoryEntry = (RepositoryEntry)entry;
                this.entries.add(repositoryEntry.getRepository());
            }
            if (entry instanceof LogEntryNode) {
                final LogEntryNode logNode = (LogEntryNode)entry;
                // A log node must have an owner. Its node is classified as valid or invalid, and
                // the owner's repository becomes a leaf.
                final RepositoryEntry owner = (RepositoryEntry)Assertions.assertNotNull(logNode.getOwner());
                this.classify(logNode.getNode());
                this.leafNodes.add(owner.getRepository());
            }
            else {
                if (!(entry instanceof GroupEntry)) {
                    continue;
                }
                // A group contributes only when every child's state has a status. A single child
                // without a status skips the whole group, and an empty group adds nothing.
                boolean b = true;
                for (final RepositoryEntry child : (List<RepositoryEntry>)((GroupEntry)entry).getChildren()) {
                    b &= (child.getState().getStatus() != null);
                }
                if (!b) {
                    continue;
                }
                for (final RepositoryEntry child : (List<RepositoryEntry>)((GroupEntry)entry).getChildren()) {
                    this.classify(child.getState());
                    this.leafNodes.add(child.getRepository());
                }
            }
        }
        final int columnCount = this.source.getTreeController().getColumnCount();
        final String activeGroupName = this.focusManager.getActiveGroupName();
        // For example, focus group "files" with three columns keeps the column order, while
        // "changes" keeps it only with exactly one column. Every other case gets an empty
        // selection.
        if ("files".equals(activeGroupName) && columnCount > 0) {
            this.tableModel = new FileSelection(this.source.getTreeController().getColumnOrder());
        }
        else if (columnCount == 1 && ChangesModel.SINGLE_FILE_VIEWS.contains(activeGroupName)) {
            this.tableModel = new FileSelection(this.source.getTreeController().getColumnOrder());
        }
        else {
            this.tableModel = new FileSelection(Collections.emptyList());
        }
        // The directory selection holds all tree values only while "directories" is active and the
        // tree has rows.
        this.treeModel = ("directories".equals(activeGroupName) && treeController.getRowCount() > 0) ? new DirectorySelection(treeController.getAllValues()) : new DirectorySelection(Collections.emptyList());
        // The superclass refresh runs last, after all derived state has been rebuilt.
        super.refresh();
    }

    @Override
    public ModelBasedFilter getFilter() {
        return this.filter;
    }

    @Override
    public FileSelection getTableModel() {
        return this.tableModel;
    }

    @Override
    public DirectorySelection getTreeModel() {
        return this.treeModel;
    }

    /**
     * The file table's selection, as the view mode applicability checks receive.
     */
    public ViewMode getMode() {
        return this.tableModel;
    }

    /**
     * The directory tree's selection, as the list type applicability checks receive.
     */
    public ListType getListType() {
        return this.treeModel;
    }

    @Override
    public ModelBasedFilter requireFilter() {
        // Fails through the assertion when no filter has been set yet; SelectionActionFilter sets
        // itself as the filter in its constructor.
        final ModelBasedFilter result = (ModelBasedFilter)Assertions.assertNotNull(this.filter);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public List getChangedFiles() {
        return this.source.getItems();
    }

    public Set getValidRepos() {
        final Set set = Collections.unmodifiableSet(this.validRepos);
        if (set == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return set;
    }

    /**
     * Returns the only valid repository, or null when there are none or several.
     */
    public RepoInfo getSingleRepo() {
        if (this.validRepos.size() != 1) {
            return null;
        }
        return (RepoInfo)this.validRepos.iterator().next();
    }

    public boolean hasEntries() {
        return this.entries.size() > 0;
    }

    public Set getSelectedRepositories() {
        // Read-only view of this refresh's repository set.
        return Collections.unmodifiableSet(this.entries);
    }

    public Object getRepository() {
        // Null unless exactly one repository entry exists, like getSingleRepo.
        if (this.entries.size() != 1) {
            return null;
        }
        return this.entries.iterator().next();
    }

    /**
     * The leaf repositories collected from log nodes and from fully resolved groups during the
     * last refresh.
     */
    public Set getLeafNodes() {
        return Collections.unmodifiableSet(this.leafNodes);
    }

    public TreeEntry getCurrentNode() {
        return (TreeEntry)this.source.getTreeController().getSelectedValue();
    }

    /**
     * The selected change: the single row selected in the file table; an empty entry when the
     * selection is not a single change.
     */
    public ChangeEntry getChange() {
        final List rows = this.source.getTreeController().getSelectedItems();
        return rows.size() == 1 && rows.get(0) instanceof ChangeEntry ? (ChangeEntry)rows.get(0) : NO_CHANGE;
    }

    /**
     * The selection of the view, for actions on a single file: the rows selected in the file table.
     */
    public ChangesSelection getSelection() {
        // The single entry is set only when exactly one row is selected; otherwise it is null, and
        // all selected rows are still passed.
        final List rows = this.source.getTreeController().getSelectedItems();
        return new ChangesSelection(rows.size() == 1 ? rows.get(0) : null, rows);
    }

    /**
     * The focus of the view: the selected entry, as the open action sees it.
     */
    public Focus getFocus() {
        return new ChangesFocus(this.getSelection().getSingleEntry());
    }

    /**
     * The selected rows of the file table with their file status; all its rows when none is
     * selected.
     */
    public ChangeStatusLog getStatusSource() {
        final List rows = this.source.getTreeController().getSelectedItems();
        return new ChangeStatusLog(rows.isEmpty() ? this.source.getItems() : rows);
    }

    /**
     * True when the last refresh classified any state as not VALID.
     */
    public boolean hasInvalidRepos() {
        return this.invalidRepos.size() > 0;
    }

    /**
     * Setting a filter refreshes at once, so this must run on the SWT thread.
     */
    public void setFilter(final ModelBasedFilter filter) {
        this.filter = filter;
        this.refresh();
    }

    /**
     * Null while no project is open.
     */
    public HgProject getProject() {
        return this.project;
    }

    /**
     * A null project closes the current one. Refreshes immediately, so callers must be on the SWT
     * thread.
     */
    public void setProject(final HgProject project) {
        this.project = project;
        this.refresh();
    }

    /**
     * Must be called off the SWT thread. The refresh is handed to SwtThread.runSync inside a task
     * that skips it once the tree controller is disposed.
     */
    final void scheduleRefresh() {
        Assertions.assertTrue(!SwtThread.isSwtThread());
        SwtThread.runSync(new DeferredRefreshTask2(this));
    }

    /**
     * Any status other than VALID, including null, counts as invalid.
     */
    private void classify(final RepoInfo repo) {
        if (repo == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repo.getStatus() == RepoValidity.VALID) {
            this.validRepos.add(repo);
        }
        else {
            this.invalidRepos.add(repo);
        }
    }
}
