package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

/**
 * Runs "hg pull" and "hg push" against a named remote.
 */
public class PullPushCommand extends RemoteCommandRunner {

    public PullPushCommand(@NotNull HgExecutable executable, @NotNull File workDir, @NotNull MercurialRepo repo) {
        super(executable, workDir);
    }

    /**
     * Pulls without updating the working directory.
     */
    @SneakyThrows
    public void pull(@NotNull String remote, @NotNull CommandLog log, @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) {
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        args.add(remote);
        runCommand("pull", args, log, cancel);
    }

    /**
     * With pushOnlyCurrentBranch only the branch of the working directory is pushed. Exit code 1,
     * nothing to push, is not an error.
     */
    public void push(@NotNull String remote, boolean force, boolean pushOnlyCurrentBranch, @NotNull CommandLog log, @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        if (force) {
            args.add("--force");
        }
        if (pushOnlyCurrentBranch) {
            args.add("--branch");
            args.add(".");
        }
        args.add(remote);
        runCommand("push", args, log, cancel);
    }
}
