/*
 * Declares the commands an executor offers: reading its state, running a command with or without
 * input, running on a remote repository handle with an argument list and environment map, and
 * registering, unregistering, checking out and reconfiguring repositories. Every operation except
 * logMessage and registerRepository declares BaseAppException, so callers must handle failures
 * from almost every call.
 */
package norterex;

import java.util.List;
import java.util.Map;

public interface CommandExecutor {
    ExecutorState getState() throws BaseAppException;

    void runCommand(CommandLog log, ProgressReporter progress, CancelCheck cancel, ProgressListener listener) throws BaseAppException;

    void runCommandWithInput(CommandLog log, CommandInput input, ProgressReporter progress, CancelCheck cancel, ProgressListener listener) throws BaseAppException;

    void execute(CommandLog log, ProgressReporter progress) throws BaseAppException;

    void executeOnRepository(RemoteRepoHandle repo, CommandLog log, ProgressReporter progress, CancelCheck cancel) throws BaseAppException;

    /**
     * The command list and environment map are raw types, so their element types are not checked
     * at compile time.
     */
    void executeWithArguments(RemoteRepoHandle repo, List command, Map environment, boolean verbose, CommandLog log, ProgressReporter progress, CancelCheck cancel) throws BaseAppException;

    void setRepositoryOption(FilePath entry, SubmoduleTarget path, boolean fetch) throws BaseAppException;

    boolean isRepositoryDirty(FilePath path, boolean untracked, boolean log, CommandLog progress, ProgressReporter cancel, CancelCheck mode) throws BaseAppException;

    void logMessage(String message, FilePath entry, CommandLog log);

    void registerRepository(FilePath entry, CommandLog log);

    void unregisterRepository(FilePath path, CommandLog log) throws BaseAppException;

    void checkoutBranch(GitRef path, CommandLog log) throws BaseAppException;

    void executeWithConfig(RemoteRepoHandle command, ResourceLocation arguments, CommandLog options) throws BaseAppException;

    void reconfigure(FilePath entry, CommandLog log) throws BaseAppException;
}
