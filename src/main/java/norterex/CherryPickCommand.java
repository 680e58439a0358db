package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps a cherry-pick onto `git cherry-pick`, run in the connection's working tree.
 */
public final class CherryPickCommand extends CommandBase {

    public CherryPickCommand(@NotNull RepoConnection connection) {
        super(connection.getEngine(), connection.getDirectory(), connection.getRepoPath());
    }

    /**
     * The commits are picked in list order. parentIndex is 1-based, as git counts a merge commit's
     * parents; null passes no mainline. Without commit the changes stay in the working tree and the
     * index.
     */
    public void cherryPick(@NotNull List commits, @Nullable Integer parentIndex, boolean commit, @NotNull CommandLog log) {
        List<String> args = new ArrayList<String>();
        if (!commit) {
            args.add("--no-commit");
        }
        if (parentIndex != null) {
            args.add("-m");
            args.add(parentIndex.toString());
        }
        for (Iterator it = commits.iterator(); it.hasNext(); ) {
            args.add(((Label2) it.next()).getText());
        }
        runGit("cherry-pick", args, log);
    }
}
