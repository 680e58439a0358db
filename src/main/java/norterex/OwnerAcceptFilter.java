package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Checks for a newer version on demand. The check asks the update server, so it runs on the
 * window's background job queue and not on the SWT thread.
 */
final class OwnerAcceptFilter extends BaseAction {
	private final UpdateChecker checker;
	private final BackgroundJobQueue jobQueue;
	private final ProgressMonitor monitor;

	OwnerAcceptFilter(@NotNull ActionBinder binder, @NotNull BindableValue value, @NotNull UpdateChecker checker, @NotNull BackgroundJobQueue jobQueue, @NotNull ProgressMonitor monitor) {
		super();
		this.checker = checker;
		this.jobQueue = jobQueue;
		this.monitor = monitor;
	}

	@Override
	protected void performAction() {
		jobQueue.execute(new LoadAction() {
			public LoadResult load(ProgressReporter progress, CancelCheck cancelCheck) {
				// A manual check always asks the server, whatever the automatic check interval says.
				checker.check(true, monitor);
				return null;
			}
		});
	}
}
