package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

/**
 * The stash of one working tree: the list is read from the reflog of refs/stash, saving, applying
 * and dropping run `git stash` in the working tree.
 */
public class StashCommand extends CommandBase implements RemoteOperations {

    @NotNull private final LocalRepository repoHolder;

    public StashCommand(@NotNull RepoConnection input) {
        super(input.getEngine(), input.getDirectory(), input.getRepoPath());
        repoHolder = input.getRepository();
    }

    /**
     * The stash commits, newest first.
     */
    public List listRemotes() throws BaseAppException {
        List stashes = new ArrayList();
        for (RevCommit commit : stashCommits()) {
            stashes.add(repoHolder.toCommitInfo(commit));
        }
        return stashes;
    }

    /**
     * Saves the working tree changes as a new stash; a null message lets git choose one.
     */
    public void addRemote(boolean keepIndex, boolean includeUntracked, String message, @NotNull CommandLog log) throws GitException {
        List<String> args = new ArrayList<String>();
        args.add("save");
        if (keepIndex) args.add("--keep-index");
        if (includeUntracked) args.add("--include-untracked");
        if (message != null) args.add(message);
        runGit("stash", args, log);
    }

    /**
     * Applies the stash whose commit is the given one to the working tree, with its index when
     * restoreIndex is set; with drop the stash is dropped once it applied ("pop").
     */
    public void createBranch(Label2 stash, boolean restoreIndex, boolean drop, @NotNull CommandLog log) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add(drop ? "pop" : "apply");
        if (restoreIndex) args.add("--index");
        args.add(nameOf(stash));
        runGit("stash", args, log);
    }

    /**
     * Drops the stash whose commit is the given one.
     */
    public void deleteBranch(Label2 stash, @NotNull CommandLog log) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add("drop");
        args.add(nameOf(stash));
        runGit("stash", args, log);
    }

    /**
     * The name git gives the stash whose commit is the given one: stash@{index}.
     */
    private String nameOf(Label2 stash) throws BaseAppException {
        int index = 0;
        for (RevCommit commit : stashCommits()) {
            if (commit.getName().equals(stash.getText())) {
                return "stash@{" + index + "}";
            }
            index++;
        }
        throw new GitException("Stash " + stash.getText() + " not found.");
    }

    private Iterable<RevCommit> stashCommits() throws BaseAppException {
        try {
            return new Git(repoHolder.getRepository()).stashList().call();
        } catch (GitAPIException e) {
            throw new BaseAppException(e);
        }
    }
}
