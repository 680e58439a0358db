/*
 * Declares working-tree and branch operations: staging, resetting, removing and committing files,
 * checking out revisions or paths, merging, and moving or resetting branches, plus getters for a
 * path and a template string. The file operations take raw Lists and declare no checked
 * exceptions, while committing, checkout, merging and branch changes declare BaseAppException.
 */
package norterex;

import java.util.List;

public interface GitOperations {
    void addFiles(List files, boolean intentToAdd, boolean all, CommandLog log, ProgressReporter progressReporter);

    void resetFiles(List files, CommandLog log, ProgressReporter progressReporter);

    void removeFiles(List files, CommandLog log, ProgressReporter progressReporter);

    void commitFiles(List files, String message, boolean amend, CommandLog log, ProgressReporter progressReporter) throws BaseAppException;

    void commit(String message, boolean stageAll, boolean amend, boolean includeUntracked, boolean gpgSign, Label2 author, CommandLog log, ProgressReporter progressReporter) throws BaseAppException;

    void checkoutRevision(String revision, CommandLog log) throws BaseAppException;

    void checkout(TextSource2 revision, List paths, boolean recursive, CommandLog log, ProgressReporter progressReporter) throws BaseAppException;

    /**
     * The merge options are separate booleans, so the signature does not stop a caller from
     * combining ones such as fastForwardOnly and noFastForward.
     */
    void mergeBranch(GitRef branch, boolean squash, boolean fastForwardOnly, boolean noCommit, boolean noFastForward, CommandLog log) throws BaseAppException;

    void setBranchTarget(GitRef branch, Label2 commit, CommandLog log) throws BaseAppException;

    void resetBranch(GitRef branch, TextSource2 target, boolean force, CommandLog log, ProgressReporter progressReporter) throws BaseAppException;

    String getPath();

    String getTemplate();
}
