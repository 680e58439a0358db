/*
 * Background task that walks the log cache's revisions and feeds each node to the presenter
 * through a CancellableVisitor.
 */
package norterex;

final class RevisionFilter2 extends TaskRunner {

	private final RepositoryPath settings;
	private final RepoContextFactory repositoryPool;
	private final HgLogCache log;
	final HgLogPresenter presenter;

	public RevisionFilter2(RepositoryPath settings, RepoContextFactory repositoryPool, HgLogCache log, HgLogPresenter presenter, ShellSource shellSource) {
		super(presenter, shellSource);
		this.settings = settings;
		this.repositoryPool = repositoryPool;
		this.log = log;
		this.presenter = presenter;
	}

	/**
	 * Returns whether at least one revision was visited; the repository context is cleared
	 * afterwards even when the walk throws, as it does on cancellation.
	 */
	protected boolean doWork(CancelCheck monitor) {
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			boolean[] found = new boolean[]{false};
			RepoContext context = repositoryPool.createContext(settings);

			try {
				log.forEachRevision(context, new CancellableVisitor(this, monitor, found));
			} finally {
				context.clearState();
			}

			return found[0];
		}
	}
}
