/*
 * Called through SwtThread.callSync from LogTask.fetchLog, it turns the prepared graph builder and
 * view into a LogPanel2. If the builder's source is empty, it warns through the monitor and
 * returns null instead of building a panel.
 */
package norterex;

final class LogJob implements Supplier {
	final AbstractGraphBuilder task;

	final ProgressMonitor monitor;

	final FileSource target;

	final EntryKind2 revisionKind;

	final LogView logSource;

	final AppContext2 context;

	final RepoContextFactory repositoryProvider;

	final RefNodeCollector logState;

	LogJob(AbstractGraphBuilder task, ProgressMonitor monitor,
		   FileSource target, EntryKind2 revisionKind, LogView logSource, AppContext2 context, RepoContextFactory repositoryProvider, RefNodeCollector logState) {
		this.task = task;
		this.monitor = monitor;
		this.target = target;
		this.revisionKind = revisionKind;
		this.logSource = logSource;
		this.context = context;
		this.repositoryProvider = repositoryProvider;
		this.logState = logState;
	}

	public LogPanel2 get() {
		if (task.createSource().isEmpty()) {
			ErrorReporter.reportWarning("Log", "No log information available.",
					"Probably you are on the initial revision.", false, monitor);
			// A null here makes fetchLog return null, so LogTask.execute produces no result.
			return null;
		} else {
			return new LogPanel2(target.getPath(), revisionKind, task, logSource, context, repositoryProvider,
					logState);
		}
	}
}
