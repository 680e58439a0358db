/*
 * A task that opens the log for a file or directory. execute checks its arguments, calls fetchLog
 * and wraps a panel that is not null in a LogResult. fetchLog asks the repository for the path's
 * entry kind and loads a graph log for directories or a result cache for other kinds. It clears
 * the operation's state on every exit, then builds the panel through LogJob via
 * SwtThread.callSync.
 */
package norterex;

public final class LogTask extends Logs {

	private final FileSource target;

	private final OperationFactory2 repository;

	private final AppContext2 context;

	public LogTask(FileSource target, OperationFactory2 repository, AppContext2 context, ShellSource shell) {
		super(shell);
		if (shell == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else {
			this.target = target;
			this.repository = repository;
			this.context = context;
		}
	}

	@Override
	public ShellConsumer execute(ProgressReporter reporter, CancelCheck cancel, ProgressMonitor monitor) {
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (cancel == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (monitor == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			LOG.debug((new StringBuilder()).append("Log ").append(target).toString());
			LogPanel2 l = fetchLog(repository, context, target, reporter, cancel, monitor);
			if (l == null) {
				return null;
			} else {
				return new LogResult(this, l);
			}
		}
	}

	public static LogPanel2 fetchLog(OperationFactory2 factory, AppContext2 appContext,
									 FileSource target, ProgressReporter reporter, CancelCheck cancel, ProgressMonitor monitor) {
		RepositoryProvider2 provider = new RepositoryProvider2(factory, monitor);

		// The log settings of the target's repository seed the ref collector; ChangeCollector2
		// refreshes it for directories, and LogJob passes it to the panel.
		LogSource source = appContext.getTagService().getRootSettings(target.getRepository()).getLogSettings();
		RefNodeCollector collector = new RefNodeCollector(source);
		RepoContext operation = factory.createOperation(target.getRepository(), monitor);

		final AbstractGraphBuilder builder;
		final LogView view;
		final EntryKind2 kind;

		try {
			// A null kind means the path is not in the repository, so the error is reported and no
			// panel is built.
			kind = operation.getRepo().getEntryKind(target.getPath());
			if (kind == null) {
				ErrorReporter.reportError("Log", "Path '" + target.getPath().getDisplayName() + "' not found.",
						"The specified path does not exist in the repository.", false, monitor);
				return null;
			}
			// Directories get the graph cache, loaded with the change collector, the reporter and
			// the cancel check; files and submodules take the simpler ResultCache.
			if (kind == EntryKind2.DIRECTORY) {
				HgLogCache cache = new HgLogCache(target);
				ChangeCollector2 changeCollector = new ChangeCollector2(collector);
				cache.load(changeCollector, operation, reporter, cancel);
				HgLogPresenter dataSource = new HgLogPresenter(target.getRepository(), cache, provider, appContext.getDisplayOptions());
				builder = cache;
				view = dataSource;
			} else {
				ResultCache cache = new ResultCache(target);
				cache.loadFor(operation);
				builder = cache;
				view = new RevisionLoader(cache, provider, appContext.getDisplayOptions());
			}
		} finally {
			// Runs on every exit, including the not-found return and exceptions thrown while
			// loading.
			operation.clearState();
		}

		// LogJob returns null when the builder's source is empty, and that null passes straight
		// back to execute.
		return (LogPanel2) SwtThread.callSync(new LogJob(builder, monitor, target, kind, view, appContext, provider, collector));
	}

}
