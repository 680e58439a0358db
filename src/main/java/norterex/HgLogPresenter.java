/*
 * Presenter for the revision log table, driving HgLogCache from the UI. updateRevisions reloads
 * the cache if needed and then calls refreshFrom on the SWT thread. refreshFrom asks the cache
 * whether the allowed heads changed: if they did, a RevisionFilter2 task walks revisions in the
 * background; if not, the table is repopulated at once from the current graph. show supplies the
 * table, selection and listener that the other methods use.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class HgLogPresenter extends AsyncUpdater implements LogView {

	/**
	 * The first key wins when set, then the second; by default the count is shown except in
	 * release builds.
	 */
	private static final boolean displayCommitCount = Paths.getBoolean("log.displayCommit.count", Paths.getBoolean("log.display-commit.count", !BuildFlags.isReleaseBuild()));
	private final GraphLayouter revisionModel = new GraphLayouter(new RevisionTreeModel());
	private final RepositoryPath config;
	private final HgLogCache log;
	private final RepoContextFactory repositoryPool;
	private final TaskScheduler worker;
	private ObjectListener listener;
	private RefTablePanel display;
	SelectionSource2 changesetFilter;
	private ProgressMonitor progress;

	/**
	 * Lays out the selected heads over the graph and replaces the table items with the resulting
	 * rows, each cast to NodeWrapper.
	 */
	public static void populate(GraphLayouter model, RefTablePanel tree, AbstractGraphBuilder root, SelectionSource2 filter) {
		Set refs = filter.select(root.createSource());
		List children = new ArrayList();
		Iterator i$ = model.layout(refs, root, null).iterator();

		while (i$.hasNext()) {
			CommitRow child = (CommitRow) i$.next();
			children.add((NodeWrapper) child);
		}

		tree.setItems(children);
	}

	public HgLogPresenter(RepositoryPath config, HgLogCache log, RepoContextFactory repositoryPool, DetailsSettings settings) {
		super();
		if (config == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (log == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (repositoryPool == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (settings == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.config = config;
		this.log = log;
		this.repositoryPool = repositoryPool;
		this.worker = new LatestTaskScheduler(settings);
		Diagnostics.info("pass as parameter");
	}

	public void show(RefTablePanel display, SelectionSource2 changesetFilter, ObjectListener viewDisplay, ObjectListener releaseTimer, ProgressMonitor progress) {
		if (display == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (changesetFilter == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (viewDisplay == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (releaseTimer == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (progress == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		this.setView(display);
		this.display = display;
		this.changesetFilter = changesetFilter;
		this.progress = progress;
		this.listener = releaseTimer;
	}

	public void refresh() {
	}

	public void dispose() {
		worker.cancel();
	}

	public void setRevisions(List heads) {
		this.refreshFrom(heads);
	}

	public String getStatus() {
		StringBuilder status = new StringBuilder();

		// While busy it reports the cache's resume point, and with the count display on it adds
		// the table size; it returns null when neither applies.
		if (this.isBusy()) {
			status.append(Messages.translate("Loading revision " + log.createSource().getLastRevision()));
		}

		if (displayCommitCount) {
			if (status.length() > 0) {
				status.append(", ");
			}
			status.append(String.valueOf(display.getItems().size()));
			status.append(" entries");
		}

		return status.length() > 0 ? status.toString() : null;
	}

	protected boolean isSkipped() {
		return display.isLoaded();
	}

	/**
	 * Redraws the table from the cache, then passes the cache to the listener given to show.
	 */
	protected void performUpdate() {
		populate(this.revisionModel, display, log, changesetFilter);
		this.listener.accept(log);
	}

	public void updateRevisions(List heads, RefreshMode mode) {
		boolean refresh = mode != null;
		LogModel model = log.createSource();
		// A reload is needed when a refresh mode is given, nothing has been loaded yet, or any
		// requested head is missing from the graph; heads already present with a null mode skip
		// the load.
		boolean reloadNeeded = refresh | model.getHead() == null;

		if (heads.size() > 0) {
			Iterator i$ = heads.iterator();

			while (i$.hasNext()) {
				Label2 head = (Label2) i$.next();
				reloadNeeded |= model.findNode(head) == null;
			}
		}

		RepoContext context = repositoryPool.createContext(log.getOptions().getRepository());

		try {
			if (reloadNeeded) {
				log.load(new ChangesetsProvider(this), context, ProgressReporter.NONE, CancelCheck.NONE);
			}
		} finally {
			// The context is cleared even when the load throws.
			context.clearState();
		}

		// refreshFrom requires the SWT thread, so the refresh is handed to SwtThread.
		SwtThread.runSync(new RefreshTask7(this));
	}

	protected Label2 findItem(String persisted) {
		return CommitIds2.fromString(persisted);
	}

	protected void onItemChanged() {
		// Each call schedules a fresh RevisionFilter2 over the same cache and presenter.
		worker.schedule(new RevisionFilter2(config, repositoryPool, log, this, new UnconditionalShellProvider(progress)));
	}

	public HgLogCache getItemAt() {
		return log;
	}

	/**
	 * Must run on the SWT thread. The update flag is forced whenever the selection is not in its
	 * initial state, and a changed allowed set starts a background walk instead of a direct
	 * redraw.
	 */
	void refreshFrom(Collection heads) {
		SwtThread.checkSwtThread();
		boolean update = log.refreshHeads(heads, !changesetFilter.isInitialState());
		if (update) {
			this.onItemChanged();
		} else {
			this.performUpdate();
		}

	}
}
