/*
 * Sets up the comparator base with a ConflictMarkerParser, the explicit collaborators, and the
 * resolver, result handler, temp files, conflict settings and command runner taken from services.
 * Its one override gives each file a MarkResolvedPrompt bound to the shared action queue. When the
 * merge tool exits, that prompt can queue a resolve command for the file.
 */
package norterex;

/**
 * Merge command whose exit handler offers to mark the file as resolved.
 */
public final class ResolveFileCommand extends AbstractComparator {

	public ResolveFileCommand(MergeToolServices services, ViewContext2 x, ContextProvider2 contextProvider, TempFileManager tempFiles, Watcher watcher, ActionQueue actionQueue, ParentShell parentShell, DescriptorFactory descriptorFactory, MergeResultHandler mergeResultHandler, UserSettings userSettings, RepositoryAccess repositoryAccess) {
		// services is dereferenced inside the super call. A null services therefore throws
		// NullPointerException there, before its own check below runs.
		super(x, contextProvider, new ConflictMarkerParser(), tempFiles, watcher, parentShell, descriptorFactory, mergeResultHandler, services.getContentResolver(), services.getMergeResultHandler(), services.getTempFiles(), services.getConflictSettings(), services.getCommandRunner(), repositoryAccess, userSettings);
		if (services == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (x == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (contextProvider == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (tempFiles == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (watcher == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		// The indexes skip 5 and 7, which are descriptorFactory and actionQueue; this constructor
		// does not check them.
		if (parentShell == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		if (mergeResultHandler == null) {
			throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
		}
		if (userSettings == null) {
			throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
		}
		if (repositoryAccess == null) {
			throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
		}
		this.actionQueue = actionQueue;
	}


    @Override
	protected MergeExitHandler createFileContent(FileSource file) {
		// A new prompt is made for each file. The queue is shared, so resolve commands for all
		// files go to the same queue.
		return new MarkResolvedPrompt(file, actionQueue);
	}


    private final ActionQueue actionQueue;
}
