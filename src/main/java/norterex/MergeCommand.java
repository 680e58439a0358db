package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Maps a merge onto `git merge`, run in the connection's working tree.
 */
public final class MergeCommand extends CommandBase {

    public MergeCommand(@NotNull RepoConnection connection) {
        super(connection.getEngine(), connection.getDirectory(), connection.getRepoPath());
    }

    /**
     * Without commit the merge result stays in the working tree and the index. Without fastForward
     * a merge commit is made even when the branch could be fast-forwarded. summary adds the one-line
     * descriptions of the merged commits to the merge message; squash merges without recording the
     * merged branch as a parent.
     */
    public void merge(@NotNull TextSource2 source, boolean commit, boolean fastForward, boolean summary, boolean squash, @NotNull CommandLog log) {
        List<String> args = new ArrayList<String>();
        args.add(commit ? "--commit" : "--no-commit");
        args.add(fastForward ? "--ff" : "--no-ff");
        if (summary) {
            args.add("--log");
        }
        if (squash) {
            args.add("--squash");
        }
        args.add(source.getText());
        runGit("merge", args, log);
    }
}
