/*
 * Runs an hg client command in one repository directory and turns its exit code into a returned
 * value or an exception. runCommand supplies no accepted codes, runCommandChecked wraps the log
 * and judges the code, runCommandWith builds streams around the log, and runRemote hands them and
 * the arguments as a string array to the client.
 */
package norterex;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RemoteCommandRunner {
    private final HgExecutable client;
    private final File repoPath;

    protected RemoteCommandRunner(@NotNull HgExecutable client, File repoPath) {
        this.client = client;
        this.repoPath = repoPath;
    }

    protected final int runCommand(String remoteRoot, List args, @NotNull CommandLog log, CancelCheck check) throws AppException, DetailedAppException, HgNotConfiguredException {
        return runCommandChecked(remoteRoot, args, log, new int[0], check);
    }

    /**
     * Arrays.binarySearch needs alternativeErrorCodes sorted ascending; an unsorted array can miss
     * a listed code.
     */
    protected final int runCommandChecked(String remoteRoot, List args, @NotNull CommandLog log, int[] alternativeErrorCodes, CancelCheck check) throws AppException, DetailedAppException, HgNotConfiguredException {
        CommandLogWrapper wrapper = CommandLogWrapper.wrap(log);
        int errorCode = runCommandWith(remoteRoot, args, wrapper, check);

        // With codes {2}: exit 0 or 2 is returned, exit 1 flushes the log and returns 1, exit 3
        // throws. A 1 listed among the codes is returned without the flush.
        if (0 != errorCode && 0 > Arrays.binarySearch(alternativeErrorCodes, errorCode)) {
            if (errorCode == 1) {
                // exit code 1 is tolerated; only the log is flushed
                wrapper.flush();
            }
            else
                throw new DetailedAppException(wrapper.getErrors("Command failed with error code " + errorCode), "");
        }

        return errorCode;
    }

    protected final int runCommandWith(String remoteRoot, List args, CommandLog log, CancelCheck check) throws CommandException, AppException, HgNotConfiguredException {
        final CommandStreams streams = new DefaultCommandStreams(log);
        return runRemote(remoteRoot, args, streams, check);
    }

    protected final int runRemote(String id, List args, CommandStreams streams, CancelCheck check) throws CommandException, AppException, HgNotConfiguredException {
        Diagnostics.debug("Remote Id?");
        return client.execute(id, repoPath, streams.getOutputStream(), streams.getErrorStream(), streams.getInputStream(), "", check, (String[]) args.toArray(new String[args.size()]));
    }


}
