/*
 * Drives the log table for one repository. It builds the commit table and a LogGraphTask over the
 * shared commit graph cache, loads or refreshes that graph, restores the selection, and exposes
 * the selected commits to actions. Loads run through loadItems, either directly via load or as a
 * background RefreshOperation, and each returns a SelectionApplier that reselects commits
 * afterwards. RefreshListener2 turns model change notices into selection refreshes. createControl
 * must run before addToolBar, because the root button exists only once the control is built.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogController {
    private final LogServices services;
    private final LogRequest request;
    private final ProgressMonitor progress;
    private final DetailsSettings repository;
    final CommitTable table;
    private final RootSelector rootSelector;
    private final LogGraphTask model;
    final RefSelectionManager selectionManager;
    private final ShellSource context;
    /**
     * Label set by setSelection; loadItems lists it ahead of the currently selected commit when it
     * reloads.
     */
    private Label2 selection;
    /**
     * Null until createControl runs.
     */
    private Button rootButton;

    public LogController(
            @NotNull LogRequest request,
            @NotNull LogServices services,
            SelectionStore refListHandler,
            @NotNull ShellSource context,
            @NotNull ProgressMonitor progress
    ) {
        this.request = request;
        this.services = services;
        this.context = context;
        this.progress = progress;
        this.repository = services.getRepository();

        // Repository info for the requested repository; it also supplies the table's dialog
        // settings and options.
        final RepositoryInfo localRepository = this.services.getRepositoryInfo(request.getRepository().getRepository());

        // fall back on own refs handler if there's nothing more specific
        if (refListHandler == null) {
            // Without a handler from the caller, the repository info itself lists the refs.
            refListHandler = localRepository;
        }

        // Not forced, so the shared cache is reused unless it is empty, holds another repository,
        // or has grown past its size limit.
        final CommitGraphCache commitData =
                services.getCommitCache().getOrCreate(request.getRepository(), false);
        final RefListBuilder refListBuilder = new RefListBuilder(refListHandler);

        this.table = new CommitTable(
                localRepository.getDialogSettings(),
                this.services.getDisplaySettings(),
                localRepository.getOptions(),
                this.services.getGraphSettings(),
                request.hasFilters(),
                false
        );

        // RefreshListener2 lets the model's change notices schedule a selection refresh.
        model = new LogGraphTask(
                commitData,
                this.services.getRepository(),
                this.services.getSettings(),
                request.getRepository().getRepository(),
                table,
                refListBuilder,
                new RefreshListener2(this),
                progress
        );

        selectionManager = new RefSelectionManager(model, refListBuilder, localRepository, table);
        rootSelector = new RootSelector(selectionManager, this.services.getPreferences().getChild("git.log.rootSelector"), progress);
    }

    /**
     * Returns the selected entries, newest first, wrapped as CommitRowRef. Together the two
     * filters drop every entry without commit info: one removes those with children, the other
     * those without. Each remaining item must be a CommitRow, or the cast fails.
     */
    public List getItems() {
        final List items = getSortedItems();

        removeLoadedEntries(items);
        removeEmptyEntries(items);

        // The callers read the entries as commits with their refs.
        final List refs = new ArrayList();
        for (final Iterator it = items.iterator(); it.hasNext();) {
            refs.add(new CommitRowRef((CommitRow) it.next()));
        }

        return refs;
    }

    /**
     * Null when zero or several commits are selected; for example, two selected rows give null.
     */
    @Nullable
    public RefView getSingleItem() {
        final List items = getItems();

        if (items.size() == 1) {
            return (RefView) items.get(0);
        } else {
            return null;
        }
    }

    public void addLogAction(BaseAction action) {
        table.addListener(action);
    }

    public CommitTable getTable() {
        return table;
    }

    @NotNull
    public CommitGraphCache getCommitData() {
        // Reads the graph cache from the model on each call.
        final CommitGraphCache commitData = model.getItemAt();
        return commitData;
    }

    public void reloadTable() {
        table.invalidate();
    }

    public void setSelection(Label2 selection) {
        this.selection = selection;
    }

    /**
     * Unforced, so the background load reloads only when loadItems detects changed refs, HEAD or
     * merge heads.
     */
    public void refresh() {
        refreshInBackground(false);
    }

    @NotNull
    public ShellConsumer load() throws BaseAppException {
        final ShellConsumer op = loadItems(false);
        return op;
    }

    public void close() {
        model.cancel();
    }

    public Control createControl(Composite parent) {
        final Composite panel = WidgetFactory.createComposite(parent);
        final Control table = this.table.createTable(model.createSelectionCallback(), model.createFinisher(), panel);
        final Control searchPanel = this.table.getFilterField().createControl(panel);

        rootButton = rootSelector.createButton(panel);

        // add actions to the table context menu
        final CommandTarget target = this.table.createAccessor();
        final MenuModel menu = new MenuModel(false, parent.getShell());

        menu.add(new CopyMessageAction(this, "Copy Message", target, panel.getDisplay()));
        menu.add(new CopyIdAction(this, "Copy ID", target, panel.getDisplay()));
        menu.addSeparator();
        // Refresh from the menu forces a full reload.
        menu.add(new RefreshAction(this, "Refresh"));

        this.table.setContextMenu(menu.createMenu());

        // layout: search panel and root button above the table
        final GridBuilder builder = new GridBuilder(panel);

        // Three columns (fill, gap, default) and three rows (default, gap, fill) form the grid the
        // controls are placed in.
        builder.addFillColumn();
        builder.addGapColumn();
        builder.addDefaultColumn();
        builder.addDefaultRow();
        builder.addGapRow();
        builder.addFillRow();
        builder.add(searchPanel, 0, 0, false, true, false, true);
        builder.add(rootButton, 0, 2, false, true, false, true);
        builder.addSpanning(table, 2, 0, 1, 3);
        builder.apply();

        return panel;
    }

    public void addToolBar(ButtonConsumer addable) {
        // rootButton is null until createControl has run.
        addable.add(rootButton);
    }

    /**
     * Throws the no-argument LicenseException when no commit is selected and the one naming the
     * action when several are; entries without commit info are not counted.
     */
    public void requireSingleItem(String action) throws LicenseException {
        final List items = getSortedItems();

        removeEmptyEntries(items);
        removeLoadedEntries(items);

        if (items.isEmpty()) {
            throw new LicenseException();
        } else if (items.size() > 1) {
            throw new LicenseException(action);
        }
    }

    void refreshInBackground(boolean refresh) {
        // The forced flag travels through RefreshOperation to loadItems, and TaskLauncher runs the
        // task under the "Refresh" name.
        final Logs task = new RefreshOperation(this, context, refresh);
        TaskLauncher.run(task, repository, "Refresh", true, context, progress);
    }

    @NotNull
    final ShellConsumer loadItems(boolean refresh) throws BaseAppException {
        // Connection to the requested repository; it is closed in the finally block even if the
        // check or the load throws.
        final RepoConnection conn = services.getSettings().open(request.getRepository().getRepository());

        try {
            // check if anything has changed
            final LocalRepository localRepo = conn.getRepository();

            localRepo.refresh();

            final CommitGraphCache cache = model.getItemAt();

            final boolean need;
            if (refresh) {
                // always load on refresh
                need = true;
            } else {
                // An unforced load reloads only if something moved. That means the map of cached
                // HEAD plus requested commits differs from the map of current HEAD plus branch
                // heads, or the cache has no HEAD, or its start commits differ from the merge
                // heads. Example: the cache has HEAD and main at commit A; after a new commit,
                // main is at B, so the maps differ and need is true.
                final RefSnapshot refs = conn.getRefs();
                final GraphState state = cache.getState();
                final Label2 headCommit = state.getHeadCommit();
                final Map stateMap = buildChangeMap(headCommit, state.getRequestedCommits());

                final Map refMap =
                        buildChangeMap(localRepo.getHeadCommit(), CommitGraphCache.toSet(refs.getHeads()));

                final List mergeHeads = localRepo.getMergeHeads(true);
                final List realStartCommits;

                // Missing start commits count as an empty list, so such a state matches a
                // repository with no merge heads.
                if (state.getStartCommits() != null) {
                    realStartCommits = state.getStartCommits();
                } else {
                    realStartCommits = Collections.emptyList();
                }

                need = !stateMap.equals(refMap) ||
                        (headCommit == null) ||
                        !ObjectUtils.equal(realStartCommits, mergeHeads);
            }

            // Commits to reselect after the load: the set selection first, then the selected
            // commit; the list stays empty when setSelection was never called.
            final List previous = new ArrayList<>();

            if (selection != null) {
                previous.add(selection);

                final Label2 selectedCommit = selectionManager.getSelectedCommit();

                if (selectedCommit != null) {
                    previous.add(selectedCommit);
                }
            }

            model.loadAndRefresh(conn, previous, need, false);
        } finally {
            conn.close();
        }

        // Returned for the caller to run after the load; it reselects the commits whose labels
        // were selected before.
        final SelectionApplier result = new SelectionApplier(this);
        return result;
    }

    /**
     * Maps each ref to its commit, plus HEAD when it is known; a later entry for the same ref
     * overwrites the earlier one. Every element must be a HeadState, or the loop's cast fails.
     */
    private Map buildChangeMap(Label2 headCommit, Collection refLabels) {
        final Map map = new HashMap<>();

        if (headCommit != null) {
            map.put(GitRef.HEAD, headCommit);
        }

        for (HeadState entry : (Collection<HeadState>) refLabels) {
            map.put(entry.getRef(), entry.getCommit());
        }

        return map;
    }

    // ---------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------

    /**
     * Removes entries without a commit that have children.
     *
     * @param items the entries to filter
     */
    private static void removeLoadedEntries(List items) {
        for (final Iterator it = items.iterator(); it.hasNext();) {
            final CommitItem entry = (CommitItem) it.next();
            final CommitInfo info = entry.getInfo();

            if (info == null && entry.getNode().getChildren().size() > 0) {
                it.remove();
            }
        }
    }

    /**
     * Removes entries without a commit and without children.
     *
     * @param items the entries to filter
     */
    private static void removeEmptyEntries(List items) {
        for (final Iterator it = items.iterator(); it.hasNext();) {
            final CommitItem entry = (CommitItem) it.next();
            final CommitInfo info = entry.getInfo();

            if (info == null && entry.getNode().getChildren().isEmpty()) {
                it.remove();
            }
        }
    }

    private List getSortedItems() {
        // A copy of the table's selection, so the filters can remove entries without touching the
        // table's list; the sort puts the newest commit date first.
        final List items = new ArrayList<>(table.getSelectedItems());

        Collections.sort(items, new DescendingDateComparator(this));
        return items;
    }
}
