/*
 * The shell-side result for a failed status load, which shows the error through ErrorReporter with
 * the given monitor; StatusLoader sends it only from its BaseAppException handler.
 */
package norterex;

class StatusErrorResult implements ShellConsumer {
	final BaseAppException error;

	final StatusLoader owner;

	StatusErrorResult(StatusLoader loader, BaseAppException e) {
		owner = loader;
		error = e;
	}

	public void accept(ProgressMonitor monitor) {
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			ErrorReporter.showError(error, false, monitor);
			return;
		}
	}
}
