/*
 * Opens a list of items in two phases. execute walks the items with progress reporting, asks the
 * OperationFactory for a consumer per item and keeps the non-null ones; the returned
 * OpenCommitsResult runs them later with a monitor. The Object overload only casts the repository
 * and delegates.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public final class OpenCommitsCommand implements RepositoryCommand {

	private final OperationFactory opener;
	/**
	 * Holds the list exactly as passed in, without copying it.
	 */
	private final List commits;

	public OpenCommitsCommand(List commits, OperationFactory opener) {
		if (commits == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (opener == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.commits = commits;
		this.opener = opener;
	}

	public ShellConsumer execute(RepositoryFilter repository,
			ProgressReporter progressReporter, CancelCheck cancelCheck,
			ProgressMonitor progressMonitor) throws CancelledException,
			BaseAppException {
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (progressReporter == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (cancelCheck == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (progressMonitor == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		OperationLog.info("Open " + commits);
		List results = new ArrayList();
		ItemIterable group =
			new ItemIterable(commits, progressReporter);
		for (FileSource source : (Iterable<FileSource>) group) {
			// Cancellation is checked before each item is handed to the opener.
			CancelledException.check(cancelCheck);
			ShellConsumer result = opener.create(source, progressMonitor);
			// An item for which the factory returns null adds nothing to the result.
			if (result != null) {
				results.add(result);
			}
		}
		return new OpenCommitsResult(this, results);
	}

	public ShellConsumer execute(Object repository,
			ProgressReporter progressReporter, CancelCheck cancelCheck,
			ProgressMonitor progressMonitor) throws CancelledException,
			BaseAppException {
		return execute((RepositoryFilter) repository, progressReporter, cancelCheck, progressMonitor);
	}
}
