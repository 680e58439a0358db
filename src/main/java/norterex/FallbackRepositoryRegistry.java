/*
 * Combines two RepositoryRegistry2 implementations so that each registry action runs on the
 * primary and, if it throws GitException, runs once more on the fallback with identical arguments.
 * The fallback's GitException reaches the caller and the primary's is dropped. Unlike the other
 * fallback wrappers, the constructor rejects a null delegate, so both fields are non-null for the
 * object's whole life. The class is final, so this retry order cannot be changed by subclassing.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class FallbackRepositoryRegistry implements RepositoryRegistry2 {
    /**
     * Assigned once, after the constructor's null checks.
     */
    private final RepositoryRegistry2 primary;
    private final RepositoryRegistry2 fallback;

    public FallbackRepositoryRegistry(@NotNull RepositoryRegistry2 operations, @NotNull RepositoryRegistry2 repositoryRegistry2) {
        if (operations == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (repositoryRegistry2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.primary = operations;
            this.fallback = repositoryRegistry2;
        }
    }

    /**
     * The same CommandLog instance is handed to both attempts, so a failed primary run and the
     * retry write to one shared log.
     */
    public void saveRepositories(@NotNull CommandLog repositoryRegistry2) throws GitException {
        if (repositoryRegistry2 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            try {
                primary.saveRepositories(repositoryRegistry2);
            } catch (GitException operations) {
                fallback.saveRepositories(repositoryRegistry2);
            }
        }
    }

    /**
     * No null checks here: a null path or log is handed to the primary as is.
     */
    public void addRepository(FilePath entry, CommandLog operations) throws GitException {
        try {
            primary.addRepository(entry, operations);
        } catch (GitException operations2) {
            fallback.addRepository(entry, operations);
        }
    }

    /**
     * Same unchecked pass-through as addRepository, with the resource location added.
     */
    public void addRepositoryWithConfig(FilePath entry, ResourceLocation operations, CommandLog remoteRepoHandle) throws GitException {
        try {
            primary.addRepositoryWithConfig(entry, operations, remoteRepoHandle);
        } catch (GitException operations2) {
            fallback.addRepositoryWithConfig(entry, operations, remoteRepoHandle);
        }
    }

    /**
     * Path and log are checked first; the two flags and the unannotated progress reporter pass
     * unchanged to both attempts, and nothing resets progress the primary reported before the
     * fallback starts.
     */
    public void openRepository(@NotNull FilePath entry, boolean operations, boolean repositoryRegistry2, @NotNull CommandLog remoteRepoHandle, ProgressReporter progress) throws GitException {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (remoteRepoHandle == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            try {
                primary.openRepository(entry, operations, repositoryRegistry2, remoteRepoHandle, progress);
            } catch (GitException operations2) {
                fallback.openRepository(entry, operations, repositoryRegistry2, remoteRepoHandle, progress);
            }
        }
    }

    /**
     * Only the log is checked; the path and resource location may be null.
     */
    public void removeRepository(FilePath entry, ResourceLocation operations, @NotNull CommandLog repositoryRegistry2) throws GitException {
        if (repositoryRegistry2 == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            try {
                primary.removeRepository(entry, operations, repositoryRegistry2);
            } catch (GitException operations2) {
                fallback.removeRepository(entry, operations, repositoryRegistry2);
            }
        }
    }

    /**
     * Only the log is checked before the primary-then-fallback call.
     */
    public void closeRepository(FilePath entry, @NotNull CommandLog operations) throws GitException {
        if (operations == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            try {
                primary.closeRepository(entry, operations);
            } catch (GitException operations2) {
                fallback.closeRepository(entry, operations);
            }
        }
    }

    /**
     * Only the log is checked; a null path or progress reporter still goes through to the
     * delegates.
     */
    public void cloneRepository(FilePath entry, @NotNull CommandLog operations, ProgressReporter abstractGitOperations) throws GitException {
        if (operations == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            try {
                primary.cloneRepository(entry, operations, abstractGitOperations);
            } catch (GitException operations2) {
                fallback.cloneRepository(entry, operations, abstractGitOperations);
            }
        }
    }

    /**
     * Loads from one registry only; nothing combines what the two would load.
     */
    public void loadRepositories(@NotNull CommandLog abstractGitOperations) throws GitException {
        if (abstractGitOperations == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            try {
                primary.loadRepositories(abstractGitOperations);
            } catch (GitException operations) {
                fallback.loadRepositories(abstractGitOperations);
            }
        }
    }
}
