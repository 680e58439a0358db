/*
 * Log view that builds the revision graph and loads tags in the background. show must be called
 * first, since it supplies the table, selection source, listener and monitor used by every later
 * step. updateRevisions cancels pending work, rebuilds the cache's graph for the repository,
 * repopulates the presenter on the SWT thread and schedules tag loading. setRevisions populates
 * directly and schedules tag loading only on its first call. The package-private fields are read
 * by RefreshRunnable3.
 */
package norterex;

import java.util.List;

public final class RevisionLoader implements LogView {
    /**
     * Layouter passed to the presenter together with the table and the cache whenever the view is
     * repopulated.
     */
    final GraphLayouter cache;
    final ResultCache view;
    private final RepoContextFactory repoFactory;
    private final TaskScheduler scheduler;
    private final ProgressState progress;
    /**
     * Set by show and read by RefreshRunnable3 when it runs, so show has to come before any
     * refresh.
     */
    RefTablePanel loadRequest;
    SelectionSource2 options;
    private ObjectListener listener;
    private ProgressMonitor owner;
    private boolean loaded;

    public RevisionLoader(ResultCache view, RepoContextFactory repoFactory, DetailsSettings loggingHelper) {
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repoFactory == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (loggingHelper == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // A new layouter with an empty tree model is created for each loader.
        this.cache = new GraphLayouter(new RevisionTreeModel());
        this.progress = new ProgressState();
        this.view = view;
        this.repoFactory = repoFactory;
        // Tag loading runs through this scheduler. refresh, dispose and updateRevisions cancel its
        // pending task.
        this.scheduler = new LatestTaskScheduler(loggingHelper);
    }

    public void show(RefTablePanel loadRequest, SelectionSource2 options, ObjectListener listener, ObjectListener debugOptionsListener, ProgressMonitor suggestions) {
        if (loadRequest == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (debugOptionsListener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (suggestions == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.loadRequest = loadRequest;
        this.options = options;
        this.listener = listener;
        this.owner = suggestions;
    }

    public void refresh() {
        this.scheduler.cancel();
    }

    public void dispose() {
        this.scheduler.cancel();
    }

    public Updatable createFinisher() {
        return null;
    }

    public SelectionFallback createSelectionCallback() {
        return null;
    }

    public void setRevisions(List commitNodes) {
        // Must run on the SWT thread; the check enforces this before the table is touched.
        SwtThread.checkSwtThread();
        HgLogPresenter.populate(this.cache, this.loadRequest, this.view, this.options);
        // Tags are scheduled only the first time revisions are set; updateRevisions schedules them
        // each time.
        if (!this.loaded) {
            this.loaded = true;
            this.scheduleTags();
        }
    }

    public String getStatus() {
        // While tag loading is pending, the status shows the "Loading Tags" message; otherwise
        // null.
        return this.progress.isPending() ? Messages.get("Loading Tags") : null;
    }

    public void updateRevisions(List commitNodes, RefreshMode refreshMode) {
        // A running tag load is cancelled before the graph is rebuilt, so it does not run against
        // a state about to be replaced.
        this.scheduler.cancel();
        RepoContext ask = this.repoFactory.createContext(this.view.getOptions().getRepository());

        try {
            this.view.loadFor(ask);
        } finally {
            // The repository context is cleared even if building the graph fails.
            ask.clearState();
        }

        // The presenter is updated on the SWT thread after the graph has been swapped. The new tag
        // load is then scheduled against the fresh graph.
        SwtThread.runAsync(new RefreshRunnable3(this));
        this.scheduleTags();
    }

    void complete() {
        this.loadRequest.invalidate();
        // The table is invalidated before the listener is told, so the listener sees the loader
        // after invalidation.
        this.listener.accept(this);
    }

    boolean isPending() {
        return this.loadRequest.isLoaded();
    }

    private void scheduleTags() {
        Diagnostics.todo("pass as parameter");
        // Built from the monitor given to show, so show must have been called first.
        UnconditionalShellProvider debugContext = new UnconditionalShellProvider(this.owner);
        this.scheduler.schedule(new RefLoader(this.view, this.repoFactory, this, this.progress, debugContext));
    }
}
