package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Work that a commit operation runs right after a successful commit, as the last step of its
 * progress.
 */
public interface PostCommitHook {

    void run(@NotNull RepoConnection connection, @NotNull OperationOptions options,
             @NotNull ProgressReporter progress, @NotNull CancelCheck check) throws BaseAppException;
}
