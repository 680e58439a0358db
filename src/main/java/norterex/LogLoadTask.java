package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Loads the commit graph of a log window and refreshes its rows. Queued it runs in the background
 * and reports a failure through the shell source; execute runs it on the calling thread.
 */
final class LogLoadTask implements LoadAction {
	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.log.load");

	private final @NotNull LogGraphTask loader;
	private final @NotNull RepositoryFilter connections;
	private final @NotNull ShellSource shellSource;

	LogLoadTask(@NotNull LogGraphTask loader, @NotNull RepositoryFilter connections, @NotNull ShellSource shellSource) {
		this.loader = loader;
		this.connections = connections;
		this.shellSource = shellSource;
	}

	public LoadResult load(ProgressReporter progress, CancelCheck cancelCheck) {
		try {
			execute();
		} catch (final BaseAppException e) {
			LOG.error(e.getMessage(), e);
			shellSource.runWithShell(new ShellConsumer() {
				public void accept(@NotNull ProgressMonitor monitor) {
					ErrorReporter.showError(e, false, monitor);
				}
			});
		}
		return null;
	}

	/**
	 * Forced: the graph is rebuilt from the current refs (Refresh, a change to the refs), then the rows are refreshed.
	 */
	public void execute() throws BaseAppException {
		RepoConnection connection = connections.open(loader.getItemAt().getSource().getRepository());
		try {
			loader.loadAndRefresh(connection, Collections.<Label2>emptyList(), true, false);
		} finally {
			connection.close();
		}
	}
}
