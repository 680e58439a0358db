/*
 * Wraps two RefOperations so that each ref query or change runs on the primary first and, only if
 * that throws GitException, runs once more on the fallback with the same arguments. The fallback's
 * own GitException reaches the caller and the primary's is dropped. Any other exception from the
 * primary is not caught, so it skips the fallback. Nothing is undone between the two attempts, so
 * whatever the primary changed before throwing stays in place when the fallback runs.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FallbackRefOperations implements RefOperations {
    /**
     * Tried first on every call.
     */
    @NotNull
    private final RefOperations primary;
    /**
     * Used only after the primary throws GitException.
     */
    @NotNull
    private final RefOperations fallback;

    /**
     * The first argument becomes the primary and the second the fallback; this order decides which
     * implementation answers when both would succeed.
     */
    public FallbackRefOperations(@NotNull RefOperations operations, @NotNull RefOperations entry) {
        this.primary = operations;
        this.fallback = entry;
    }

    /**
     * If the primary cannot resolve the current ref and throws GitException, the fallback's ref is
     * returned; if the fallback throws too, that second exception is the one the caller sees.
     */
    @NotNull
    public GitRef getCurrent() throws GitException {
        try {
            return primary.getCurrent();
        } catch (GitException operations) {
            return fallback.getCurrent();
        }
    }

    /**
     * The list comes from one delegate alone: the two delegates' branches are never merged, so it
     * is wholly the primary's or wholly the fallback's.
     */
    @NotNull
    public List getLocalBranches() throws GitException {
        try {
            return primary.getLocalBranches();
        } catch (GitException operations) {
            return fallback.getLocalBranches();
        }
    }

    /**
     * Same single-source rule as the local branch list.
     */
    @NotNull
    public List getRemoteBranches() throws GitException {
        try {
            return primary.getRemoteBranches();
        } catch (GitException operations) {
            return fallback.getRemoteBranches();
        }
    }

    /**
     * The entry string reaches whichever delegate runs unchanged.
     */
    @NotNull
    public List listRefs(String entry) throws GitException {
        try {
            return primary.listRefs(entry);
        } catch (GitException operations) {
            return fallback.listRefs(entry);
        }
    }

    /**
     * The ref and log are checked before either delegate is touched, so a null fails with
     * IllegalArgumentException without any git work; the nullable start point and the quiet flag
     * are passed through as given.
     */
    public void createBranch(@NotNull GitRef entry, @Nullable TextSource2 operations, boolean quiet, @NotNull CommandLog branchOperations) throws GitException {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (branchOperations == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            try {
                primary.createBranch(entry, operations, quiet, branchOperations);
            } catch (GitException operations2) {
                fallback.createBranch(entry, operations, quiet, branchOperations);
            }
        }
    }

    /**
     * Both arguments are checked up front, then the same primary-then-fallback order applies.
     */
    public void deleteBranch(@NotNull GitRef entry, @NotNull CommandLog operations) throws GitException {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (operations == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            try {
                primary.deleteBranch(entry, operations);
            } catch (GitException operations2) {
                fallback.deleteBranch(entry, operations);
            }
        }
    }

    /**
     * Only the log is null-checked; the two name strings reach the delegates even when null.
     */
    public void renameBranchTo(String entry, String branchOperations, @NotNull CommandLog abstractGitOperations) throws GitException {
        if (abstractGitOperations == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            try {
                primary.renameBranchTo(entry, branchOperations, abstractGitOperations);
            } catch (GitException operations) {
                fallback.renameBranchTo(entry, branchOperations, abstractGitOperations);
            }
        }
    }

    /**
     * Declares BaseAppException but retries only on GitException, so a BaseAppException that is
     * not a GitException comes straight from the primary with no fallback attempt.
     */
    public void createTag(@NotNull String entry, @Nullable TextSource2 operations, boolean log, String branchOperations, @NotNull CommandLog abstractGitOperations) throws BaseAppException {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (abstractGitOperations == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else {
            try {
                primary.createTag(entry, operations, log, branchOperations, abstractGitOperations);
            } catch (GitException operations2) {
                fallback.createTag(entry, operations, log, branchOperations, abstractGitOperations);
            }
        }
    }

    /**
     * Name and log are checked before either delegate runs.
     */
    public void deleteTag(@NotNull String entry, @NotNull CommandLog abstractGitOperations) throws GitException {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (abstractGitOperations == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            try {
                primary.deleteTag(entry, abstractGitOperations);
            } catch (GitException operations) {
                fallback.deleteTag(entry, abstractGitOperations);
            }
        }
    }

    /**
     * Only the log is checked; the branch and upstream refs pass through unchecked.
     */
    public void setUpstream(GitRef entry, GitRef operations, @NotNull CommandLog abstractGitOperations) throws GitException {
        if (abstractGitOperations == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            try {
                primary.setUpstream(entry, operations, abstractGitOperations);
            } catch (GitException operations2) {
                fallback.setUpstream(entry, operations, abstractGitOperations);
            }
        }
    }

    /**
     * Unlike deleteBranch, no null checks run here, so null arguments reach the primary as given.
     */
    public void forceDeleteBranch(GitRef entry, CommandLog operations) throws GitException {
        try {
            primary.forceDeleteBranch(entry, operations);
        } catch (GitException operations2) {
            fallback.forceDeleteBranch(entry, operations);
        }
    }
}
