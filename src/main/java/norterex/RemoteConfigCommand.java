package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Changes the remotes configured for a repository, running `git remote` in its working tree.
 */
public class RemoteConfigCommand extends CommandBase {

    public RemoteConfigCommand(@NotNull RepoConnection input) {
        super(input.getEngine(), input.getDirectory(), input.getRepoPath());
    }

    /**
     * Removes the remote with its remote-tracking branches and configuration. The remaining
     * arguments are not needed for that.
     */
    public void removeRemote(@NotNull RemoteEntry remote, @Nullable Object unused, boolean unusedFlag,
                             @NotNull CommandLog log, ProgressReporter progress) {
        List<String> args = new ArrayList<String>();
        args.add("rm");
        args.add(remote.getName());
        runGit("remote", args, log);
    }
}
