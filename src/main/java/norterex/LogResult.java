/*
 * The shell-side result of LogTask.execute, which shows the fetched LogPanel2 when accepted with a
 * monitor that is not null.
 */
package norterex;

class LogResult implements ShellConsumer {
	final LogPanel2 log;

	final LogTask owner;

	LogResult(LogTask task, LogPanel2 panel) {
		owner = task;
		log = panel;
	}

	public void accept(ProgressMonitor monitor) {
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		log.show();
	}
}
