package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the message of a commit and is told when the commit has been made.
 */
public interface CommitHandler {

    /**
     * The message to commit with; amend tells whether the last commit is being amended.
     */
    String resolveMessage(@NotNull RepoConnection connection, boolean amend) throws BaseAppException;

    /**
     * Called once the commit call has returned without throwing.
     */
    void finish(@NotNull RepoConnection connection) throws BaseAppException;
}
