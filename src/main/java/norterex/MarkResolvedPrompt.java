package norterex;

import java.util.Collections;

/**
 * Merge exit handler for a single file that can queue a resolve job for it once the user has
 * agreed.
 */
class MarkResolvedPrompt implements MergeExitHandler {

	public MarkResolvedPrompt(FileSource file, ActionQueue actionQueue) {
		this.file = file;
		this.actionQueue = actionQueue;
	}


	/**
	 * Asks the user whether the file should be marked as resolved,
	 * unless it already was resolved.
	 */
	public boolean confirm(boolean wasResolved, ProgressMonitor monitor) {
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// A file that is already resolved needs no prompt and counts as confirmed.
		if (wasResolved) {
			return true;
		}
		int res = ErrorReporter.confirm("Resolve", "Do you want to mark the file as resolved?",
				"Marking the file as resolved is necessary to reset its conflict status.",
				ResolveText.getActionName(), "Don't Resolve", false, monitor);
		// Only -1 returns false. Any other answer, including Don't Resolve, returns true, and only
		// the resolve answer queues a job.
		if (res == -1) {
			return false;
		} else if (res == 8) {
			// 8 is the answer code of the resolve button
			actionQueue.submit(new ResolveCommand(Collections.singletonList(file)), new JobLabel("Resolve"));
		}
		return true;
	}


	private final FileSource file;
	private final ActionQueue actionQueue;
}
