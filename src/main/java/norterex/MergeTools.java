/*
 * Builds the services that a session's merge commands run with and hands them out through the
 * MergeToolServices getters. Each service is made once in the constructor, or with the field for
 * the process runner, and every getter returns that same instance on each call. The getter names
 * do not follow the types they return: getTempFiles gives the merge launcher, getContentResolver
 * the compare session factory, getMergeResultHandler the conflict solver settings and
 * getCommandRunner the status provider.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The services the merge commands of a session run with, built from the external tools of the
 * layout settings and the default merge settings.
 */
final class MergeTools implements MergeToolServices {

	private final CompareSessionFactory compareSessions;
	private final ConflictSolverSettings conflictSolver;
	private final MergeLauncher mergeLauncher;
	private final MergeSettings mergeSettings;
	private final StatusProvider status;
	private final ProcessRunner runner = new ProcessRunner();

	/**
	 * The launcher is built from the file table; the session factory and the conflict solver
	 * settings are both built from the same tool layouts.
	 */
	MergeTools(@NotNull ToolLayouts tools, @NotNull FileTable fileTools, @NotNull MergeSettings mergeSettings, @NotNull StatusProvider status) {
		this.mergeLauncher = new MergeLauncher(fileTools);
		this.compareSessions = new CompareSessionFactory(tools);
		this.conflictSolver = new ConflictSolverSettings(tools);
		this.mergeSettings = mergeSettings;
		this.status = status;
	}

	@NotNull
	public CompareSessionFactory getContentResolver() {
		return compareSessions;
	}

	@NotNull
	public ConflictSolverSettings getMergeResultHandler() {
		return conflictSolver;
	}

	@NotNull
	public MergeLauncher getTempFiles() {
		return mergeLauncher;
	}

	@NotNull
	public MergeSettings getConflictSettings() {
		return mergeSettings;
	}

	@NotNull
	public StatusProvider getCommandRunner() {
		return status;
	}

	@NotNull
	public ProcessRunner getRunner() {
		return runner;
	}
}
