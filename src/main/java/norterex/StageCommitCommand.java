package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Maps the staging and commit calls onto `git add`, `git reset`, `git rm`, `git commit` and
 * `git checkout`, run in the connection's working tree. Commit messages reach git on stdin.
 */
public class StageCommitCommand extends CommandBase implements GitOperations {

    @NotNull private final LocalRepository repoHolder;

    public StageCommitCommand(@NotNull RepoConnection input) {
        super(input.getEngine(), input.getDirectory(), input.getRepoPath());
        repoHolder = input.getRepository();
    }

    public void addFiles(List files, boolean intentToAdd, boolean all, CommandLog log, ProgressReporter progressReporter) {
        List<String> args = new ArrayList<String>();
        if (intentToAdd) args.add("--intent-to-add");
        if (all) args.add("--all");
        args.add("--");
        args.addAll(relativePaths(files));
        runGit("add", args, log);
    }

    public void resetFiles(List files, CommandLog log, ProgressReporter progressReporter) {
        List<String> args = new ArrayList<String>();
        args.add("-q");
        args.add("--");
        args.addAll(relativePaths(files));
        runGit("reset", args, log);
    }

    /**
     * Removes the files from version control only: they stay in the working tree.
     */
    public void removeFiles(List files, CommandLog log, ProgressReporter progressReporter) {
        List<String> args = new ArrayList<String>();
        args.add("--cached");
        args.add("--");
        args.addAll(relativePaths(files));
        runGit("rm", args, log);
    }

    /**
     * Commits the given paths only, whatever else is staged.
     */
    public void commitFiles(List files, String message, boolean amend, CommandLog log, ProgressReporter progressReporter) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add("-F");
        args.add("-");
        if (amend) args.add("--amend");
        args.add("--");
        args.addAll(relativePaths(files));
        commit(args, message, log);
    }

    /**
     * stageAll commits every change of tracked files; includeUntracked first stages untracked
     * files too.
     */
    public void commit(String message, boolean stageAll, boolean amend, boolean includeUntracked, boolean gpgSign, Label2 author, CommandLog log, ProgressReporter progressReporter) throws BaseAppException {
        if (includeUntracked) {
            List<String> addArgs = new ArrayList<String>();
            addArgs.add("--all");
            runGit("add", addArgs, log);
        }
        List<String> args = new ArrayList<String>();
        args.add("-F");
        args.add("-");
        if (stageAll) args.add("--all");
        if (amend) args.add("--amend");
        if (gpgSign) args.add("--gpg-sign");
        if (author != null) args.add("--author=" + author.getText());
        commit(args, message, log);
    }

    public void checkoutRevision(String revision, CommandLog log) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add(revision);
        runGit("checkout", args, log);
    }

    /**
     * Checks out the revision, only the given paths when paths is not null. Recursive also brings
     * the submodules to the commits the revision records, without fetching.
     */
    public void checkout(TextSource2 revision, List paths, boolean recursive, CommandLog log, ProgressReporter progressReporter) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add(revision.getText());
        if (paths != null) {
            args.add("--");
            for (Object path : paths) {
                args.add(relativize(toFile((FilePath) path)).replace(File.separatorChar, '/'));
            }
        }
        runGit("checkout", args, log);
        if (recursive) {
            List<String> updateArgs = new ArrayList<String>();
            updateArgs.add("update");
            updateArgs.add("--recursive");
            updateArgs.add("--no-fetch");
            runGit("submodule", updateArgs, log);
        }
    }

    /**
     * Merges the branch into HEAD.
     */
    public void mergeBranch(GitRef branch, boolean squash, boolean fastForwardOnly, boolean noCommit, boolean noFastForward, CommandLog log) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        if (squash) args.add("--squash");
        if (fastForwardOnly) args.add("--ff-only");
        if (noCommit) args.add("--no-commit");
        if (noFastForward) args.add("--no-ff");
        args.add(branch.getFullName());
        runGit("merge", args, log);
    }

    /**
     * Points the local branch at the commit, without touching the working tree.
     */
    public void setBranchTarget(GitRef branch, Label2 commit, CommandLog log) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add("--force");
        args.add(branch.getShortName());
        args.add(commit.getText());
        runGit("branch", args, log);
    }

    /**
     * Makes the branch current again, at the target when one is given (else where the branch
     * points); force drops local changes.
     */
    public void resetBranch(GitRef branch, TextSource2 target, boolean force, CommandLog log, ProgressReporter progressReporter) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        if (force) args.add("--force");
        if (target != null) {
            args.add("-B");
            args.add(branch.getShortName());
            args.add(target.getText());
        } else {
            args.add(branch.getShortName());
        }
        runGit("checkout", args, log);
    }

    /**
     * The working tree the commands run in.
     */
    public String getPath() {
        return repoHolder.getWorkTree().getPath();
    }

    /**
     * The content of the file commit.template names, or null without one. A relative name is
     * taken relative to the working tree, a leading "~/" from the home directory.
     */
    public String getTemplate() {
        String name = repoHolder.getRepository().getConfig().getString("commit", null, "template");
        if (name == null) {
            return null;
        }
        File file;
        if (name.startsWith("~/")) {
            file = new File(System.getProperty("user.home"), name.substring(2));
        } else {
            file = new File(name);
            if (!file.isAbsolute()) {
                file = new File(repoHolder.getWorkTree(), name);
            }
        }
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            LOG.warn("Can't read commit template " + file, e);
            return null;
        }
    }

    private void commit(List<String> args, String message, CommandLog log) {
        ProgressLineParser[] parsers = {};
        runGit("commit", args, new GitMessageHandler(log, parsers), message, null, parsers);
    }

    /**
     * Git expects '/' in path arguments, so on Windows "lib\core" becomes "lib/core".
     */
    private List<String> relativePaths(List files) {
        List<String> result = new ArrayList<String>(files.size());
        for (Object file : files) {
            result.add(relativize(toFile((FilePath) file)).replace(File.separatorChar, '/'));
        }
        return result;
    }

    private static final Logger3 LOG = LoggerFactory.getLogger("norterex.git.commit");
}
