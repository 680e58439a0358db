package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fetches from the remotes of a repository, running `git fetch` in its working tree.
 */
public class FetchCommand extends CommandBase {

    public FetchCommand(@NotNull RepoConnection input) {
        super(input.getEngine(), input.getDirectory(), input.getRepoPath());
    }

    /**
     * Fetches the remote's configured refspecs, or the given ones; tags fetches all tags as well.
     */
    public void fetch(@NotNull RemoteEntry remote, @Nullable List refSpecs, boolean tags, @NotNull CommandLog log,
                      ProgressReporter progress) {
        List<String> args = new ArrayList<String>();
        args.add("--progress");
        if (tags) {
            args.add("--tags");
        }
        args.add(remote.getName());
        if (refSpecs != null) {
            for (Object refSpec : refSpecs) {
                args.add(String.valueOf(refSpec));
            }
        }
        // The remote's URL selects the credentials git asks for through the askpass helper.
        runGit("fetch", args, new GitMessageHandler(log), "", remote.getUrl().toString(), new ProgressLineParser[0]);
    }
}
