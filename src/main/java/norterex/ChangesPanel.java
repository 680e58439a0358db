/*
 * Builds and drives a revision log panel for one repository. The constructor wires a log source, a
 * cache, the ref table, a presenter and a log model together, then has the presenter show the
 * table. createControl lays out a filter control, a root-selector button and the table, with a
 * copy and refresh context menu. Refreshes run as tasks through TaskLauncher. The selection
 * helpers sort the table selection and drop entries that have no revision.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class ChangesPanel {
    final LogModel2 logModel;
    private final LogContext2 context;
    private final ProgressMonitor monitor;
    private final DetailsSettings settings;
    private final LogRepository repository;
    final HgLogPresenter presenter;
    private final RootSelector bar;
    private final HgLogCache cache;
    private final ShellSource shellSource;
    RefTablePanel refTable;
    /**
     * Null until createControl runs; setFilterEnabled relies on it being set.
     */
    private CommitFilter commitFilter;

    /**
     * The shell source is the one argument not checked for null.
     */
    public ChangesPanel(final LogRepository repository, final LogContext2 context, final IDialogSettings actionContext, final ShellSource shellSource, final ProgressMonitor monitor) {
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.repository = repository;
        this.context = context;
        this.shellSource = shellSource;
        this.monitor = monitor;
        this.settings = context.getRunner();
        final LogSource logSource = context.getLogSource(repository.getRepository().getRepository());
        this.cache = context.getCache().getOrCreateLog(repository.getRepository(), false);
        final RefNodeCollector refNodeCollector = new RefNodeCollector(logSource);
        this.refTable = new RefTablePanel(logSource.getSelectedItems(), context.getRevisionModel(), logSource.getRoot(), context.getRoot());
        this.presenter = new HgLogPresenter(repository.getRepository().getRepository(), this.cache, context.getRootModel(), this.settings);
        this.logModel = new LogModel2(this.presenter, this.cache, refNodeCollector, logSource);
        this.presenter.show(this.refTable, refNodeCollector, this.createListener(), this.logModel.createRefreshListener(), monitor);
        this.bar = new RootSelector(this.logModel, actionContext, monitor);
    }

    /**
     * Sorts the table selection with RevisionComparator2, then drops every entry without a
     * revision: first those with parents, then those without. For example, [rev 5, unrevisioned
     * child, unrevisioned root] leaves [rev 5].
     */
    List getSelectedRevisions() {
        final List sortedSelection = this.getSortedSelection();
        removeNonRoots(sortedSelection);
        removeEmptyRoots(sortedSelection);
        return sortedSelection;
    }

    public NamedItem2 getSingleSelection() {
        final List selectedRevisions = this.getSelectedRevisions();
        // Null unless exactly one revisioned entry is selected; that entry is cast to NamedItem2.
        return (selectedRevisions.size() == 1) ? (NamedItem2)selectedRevisions.get(0) : null;
    }

    public void removeAction(final BaseAction baseAction) {
        this.refTable.removeListener(baseAction);
    }

    public RefTablePanel getRefTable() {
        return this.refTable;
    }

    public void refreshTable() {
        this.refTable.invalidate();
    }

    public void refresh() {
        // When the cache has no head yet, the log is extended and then reloaded through
        // ExtendingRefreshAction. Otherwise a normal refresh runs through ActionFactory with the
        // restart flag off.
        if (this.cache.createSource().getHead() == null) {
            TaskLauncher.run(new ExtendingRefreshAction(this, this.shellSource), this.settings, "Refresh", true, this.shellSource, this.monitor);
        }
        else {
            this.runRefresh(false);
        }
    }

    public void refreshPresenter() {
        this.presenter.refresh();
    }

    /**
     * Passes the revisions of the current branch selection to the table again.
     */
    public void reload() {
        this.logModel.reload();
    }

    /**
     * Shows the title on the window the panel's table sits in; call it after createControl.
     */
    public void setTitle(final String title) {
        this.refTable.getControl().getShell().setText(title != null ? title : "");
    }

    public Composite createControl(final Composite composite) {
        final Composite composite2 = WidgetFactory.createComposite(composite);
        final Control control = this.refTable.createControl(this.presenter.createFinisher(), composite2, this.presenter.createSelectionCallback());
        this.commitFilter = this.refTable.createMenuBinding();
        final Control control2 = this.commitFilter.createControl(composite2);
        final Button button = this.bar.createButton(composite2);
        // Keyboard traversal visits the filter control, then the button, then the table, which
        // differs from the order they were created in.
        composite2.setTabList(new Control[] { control2, button, control });
        final CommandTarget selectionTarget = this.refTable.createAccessor();
        final MenuModel menuModel = new MenuModel(false, composite.getShell());
        // Both copy actions read the table selection through the same accessor.
        menuModel.addAction(new CopyMessageAction2(this, "Copy Message", selectionTarget, composite2.getDisplay()));
        menuModel.addAction(new CopyIdAction2(this, "Copy ID", selectionTarget, composite2.getDisplay()));
        menuModel.addSeparator();
        menuModel.addAction(new ReloadTask5(this, "Refresh"));
        this.refTable.setMenu(menuModel.getMenu());
        final GridBuilder gridBuilder = new GridBuilder(composite2);
        gridBuilder.initLayout();
        gridBuilder.defaultSpacing();
        gridBuilder.clearMargins();
        gridBuilder.setAlignment();
        gridBuilder.setGrabbing();
        gridBuilder.setWrapping();
        gridBuilder.place(control2, 0, 0, false, true, false, true);
        gridBuilder.place(button, 0, 2, false, true, false, true);
        gridBuilder.place(control, 2, 0, 1, 3);
        return composite2;
    }

    /**
     * Passes when exactly one revisioned entry is selected. An empty selection throws
     * LicenseException without a message, and several entries throw one that carries s.
     */
    public void checkSingleSelection(final String s) throws LicenseException {
        final List sortedSelection = this.getSortedSelection();
        removeEmptyRoots(sortedSelection);
        removeNonRoots(sortedSelection);
        if (sortedSelection.isEmpty()) {
            throw new LicenseException();
        }
        if (sortedSelection.size() > 1) {
            throw new LicenseException(s);
        }
    }

    /**
     * Must follow createControl, because commitFilter is assigned only there. The flag is applied
     * to the filter, the button and the table together.
     */
    public void setFilterEnabled(final boolean filterEnabled) {
        this.commitFilter.setFilterEnabled(filterEnabled);
        this.bar.setEnabled(filterEnabled);
        this.refTable.setEnabled3(filterEnabled);
    }

    private void runRefresh(final boolean b) {
        TaskLauncher.run(new ActionFactory(this, this.shellSource, b), this.settings, "Refresh", true, this.shellSource, this.monitor);
    }

    private ObjectListener createListener() {
        return new ChangeListener4(this);
    }

    /**
     * Picks the presenter's refresh mode: RESTART when b is set, none when the repository's
     * current branches equal those of the presenter's cached log, and EXTEND otherwise. The repo
     * context's state is cleared in finally, even if reading the branches throws. The revisions
     * are then reset to an empty list with that mode, and a FilterAction is returned.
     */
    final ShellConsumer createConsumer(final boolean b) {
        final RepoContext context = this.context.getRootModel().createContext(this.repository.getRepository().getRepository());
        RefreshMode mode;
        try {
            final HgLogCache cachedState = this.presenter.getItemAt();
            if (b) {
                mode = RefreshMode.RESTART;
            }
            else if (ObjectUtils.equals(BranchCache.fromRepository(context.getRepo()), cachedState.createSource().getBranches())) {
                mode = null;
            }
            else {
                mode = RefreshMode.EXTEND;
            }
        }
        finally {
            context.clearState();
        }
        this.presenter.updateRevisions(Collections.emptyList(), mode);
        final FilterAction filterAction = new FilterAction(this);
        if (filterAction == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return filterAction;
    }

    private List getSortedSelection() {
        // Works on a copy, so sorting and removal never change the list the table returned.
        final ArrayList list = new ArrayList(this.refTable.getSelectedItems());
        Collections.sort(list, new RevisionComparator2(this));
        return list;
    }

    private static void removeNonRoots(final List list) {
        final Iterator<NodeWrapper> iterator = list.iterator();
        while (iterator.hasNext()) {
            final NodeWrapper node = iterator.next();
            // Only entries with a null revision and at least one parent are removed here;
            // removeEmptyRoots takes those with none. Running both therefore removes every entry
            // that lacks a revision, in either order.
            if (node.getRevision() == null && node.getParents().size() > 0) {
                iterator.remove();
            }
        }
    }

    private static void removeEmptyRoots(final List list) {
        final Iterator<NodeWrapper> iterator = list.iterator();
        while (iterator.hasNext()) {
            final NodeWrapper node = iterator.next();
            if (node.getRevision() == null && node.getParents().isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Forwards to the private runRefresh, which passes b on to ActionFactory.
     */
    static void runRefreshFor(final ChangesPanel changesPanel, final boolean b) {
        changesPanel.runRefresh(b);
    }
}
