package norterex;

import java.util.List;

/**
 * Only commitFiles, commit and checkoutRevision declare the checked BaseAppException. The other
 * operations declare no checked exception.
 */
public interface GitOperations {
    void addFiles(List files, boolean intentToAdd, boolean all, CommandLog log, ProgressReporter progressReporter);

    void resetFiles(List files, CommandLog log, ProgressReporter progressReporter);

    void removeFiles(List files, CommandLog log, ProgressReporter progressReporter);

    void commitFiles(List files, String message, boolean resetAuthor, CommandLog log, ProgressReporter progressReporter) throws BaseAppException;

    void commit(String message, boolean amend, boolean all, boolean resetAuthor, boolean gpgSign, Label2 author, CommandLog log, ProgressReporter progressReporter) throws BaseAppException;

    void checkoutRevision(String revision, CommandLog log) throws BaseAppException;

    String getPath();

    String getTemplate();
}
