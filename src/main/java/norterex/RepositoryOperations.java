/*
 * Declares a repository session's operations: staging, unstaging, committing, updating, resolving
 * conflicts by side, merging, pushing, fetching, applying patches, rebasing, cherry-picking,
 * reverting, moving a branch, and a close method. Only commitChanges, mergeBranch, pushEntries,
 * applyPatch and rebaseOnto declare BaseAppException.
 */
package norterex;

import java.util.List;

public interface RepositoryOperations {
    void stageEntries(List entries, CommandLog log, ProgressReporter progress);

    void commitChanges(TextSource2 author, String message, boolean amend, CommandLog log, ProgressReporter progress) throws BaseAppException;

    void updateEntries(List entries, boolean fallbackToMerge, CommandLog log, ProgressReporter progress);

    void resolveConflicts(List entries, ConflictSide side, CommandLog log, ProgressReporter progress);

    void unstageEntries(List entries, CommandLog log, ProgressReporter progress);

    void mergeBranch(boolean pullBranch, CommandLog log, TextSource2 commitMessage, ResetMode resetMode, ProgressReporter progress) throws BaseAppException;

    void pushEntries(List entries, boolean all, boolean createMissing, CommandLog log, ProgressReporter progress) throws BaseAppException;

    void fetchRemote(FilePath remote, boolean tags, CommandLog log, ProgressReporter progress);

    void applyPatch(TextSource2 path, boolean fileList, boolean index, boolean keepIndex, boolean quiet, CommandLog log) throws BaseAppException;

    void rebaseOnto(TextSource2 entry, CommandLog log) throws BaseAppException;

    /**
     * parentIndex is a boxed Integer, so a caller can pass null for it.
     */
    void cherryPick(Label2 branch, Integer parentIndex, boolean noCommit, CommandLog log, ProgressReporter progress);

    void revertCommit(Label2 branch, Integer parentIndex, CommandLog log);

    void setBranchTarget(GitRef entry, Label2 branch, CommandLog log);

    void close();
}
