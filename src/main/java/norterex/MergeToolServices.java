package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The services a merge command hands on to its comparator: the external merge launcher, the
 * merge settings and the status of the files.
 */
public interface MergeToolServices {

    @NotNull
    CompareSessionFactory getContentResolver();

    @NotNull
    ConflictSolverSettings getMergeResultHandler();

    @NotNull
    MergeLauncher getTempFiles();

    @NotNull
    MergeSettings getConflictSettings();

    @NotNull
    StatusProvider getCommandRunner();

    /**
     * Runs the external processes of the merge tools.
     */
    @NotNull
    ProcessRunner getRunner();
}
