/*
 * Declares merging, branch renaming, pulling, fetching and aborting; only abortOperation declares
 * no checked exception.
 */
package norterex;

public interface MergeOperations {
    void mergeInto(TextSource2 repo, Label2 source, TextSource2 target, CommandLog log) throws BaseAppException;

    void renameBranch(GitRef entry, GitRef branch, CommandLog log) throws BaseAppException;

    void pullChanges(CommandLog log) throws BaseAppException;

    void fetchChanges(CommandLog log) throws BaseAppException;

    void abortOperation(CommandLog log);
}
