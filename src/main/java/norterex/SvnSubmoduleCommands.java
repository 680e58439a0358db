package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commands for the SVN submodules of a working tree, run with `git svn` (an SVN submodule is a
 * git-svn repository at its path).
 */
public class SvnSubmoduleCommands extends CommandBase {
    private static final String MODULES_FILE = ".gitsvnextmodules";
    /**
     * The line git-svn adds to each converted commit: "git-svn-id: URL@REVISION UUID".
     */
    private static final Pattern SVN_ID = Pattern.compile("^git-svn-id: \\S+@(\\d+) ", Pattern.MULTILINE);

    @NotNull private final GitClient git;
    @NotNull private final File directory;
    @NotNull private final RepositoryPath path;

    public SvnSubmoduleCommands(@NotNull RepoConnection input) {
        this(input.getEngine(), input.getDirectory(), input.getRepoPath());
    }

    private SvnSubmoduleCommands(@NotNull GitClient git, @NotNull File directory, @NotNull RepositoryPath path) {
        super(git, directory, path);
        this.git = git;
        this.directory = directory;
        this.path = path;
    }

    /**
     * Sets the submodule up at its path from the target's SVN location: with fetch it is cloned
     * (only the pinned revision when there is one), else only initialized.
     */
    public void setRepositoryOption(@NotNull FilePath submodule, @NotNull SubmoduleTarget target, boolean fetch) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add(fetch ? "clone" : "init");
        String revision = target.location != null ? target.location.getRevision() : null;
        if (fetch && revision != null) {
            args.add("-r");
            args.add(revision);
        }
        args.add("--");
        args.add(target.locator.getUrl().toEncodedString(true));
        args.add(relativize(toFile(submodule)));
        runGit("svn", args, CommandLog.NULL_LOG);
    }

    /**
     * Fetches the new SVN revisions of the submodule; with update its checkout is rebased onto
     * them. True when that moved the submodule's HEAD.
     */
    public boolean fetchRemote(@NotNull FilePath submodule, boolean update, boolean onDemand, @NotNull CommandLog log,
                               ProgressReporter progress, CancelCheck cancel) {
        File submoduleDir = toFile(submodule);
        SvnSubmoduleCommands commands = new SvnSubmoduleCommands(git, submoduleDir, SubmodulePath.of(path, submodule));
        ObjectId before = readHead(submoduleDir);

        List<String> fetchArgs = new ArrayList<String>();
        fetchArgs.add("fetch");
        commands.runGit("svn", fetchArgs, log);
        if (update) {
            List<String> rebaseArgs = new ArrayList<String>();
            rebaseArgs.add("rebase");
            rebaseArgs.add("--local");
            commands.runGit("svn", rebaseArgs, log);
        }
        return !ObjectUtils.equals(before, readHead(submoduleDir));
    }

    /**
     * Records the SVN revision the submodule's HEAD was converted from as the submodule's revision
     * in .gitsvnextmodules, so committing that file commits the submodule's state.
     */
    @SneakyThrows
    public void reconfigure(@NotNull FilePath submodule, @NotNull CommandLog log) throws BaseAppException {
        File submoduleDir = toFile(submodule);
        Repository repository = new FileRepositoryBuilder().setWorkTree(submoduleDir).setup().build();
        String revision = null;
        try {
            ObjectId head = repository.resolve(Constants.HEAD);
            if (head != null) {
                RevWalk walk = new RevWalk(repository);
                try {
                    Matcher matcher = SVN_ID.matcher(walk.parseCommit(head).getFullMessage());
                    if (matcher.find()) {
                        revision = matcher.group(1);
                    }
                } finally {
                    walk.release();
                }
            }
        } finally {
            repository.close();
        }
        if (revision == null) {
            throw new BaseAppException("The HEAD of SVN submodule '" + submodule.getDisplayName() + "' has no SVN revision.");
        }

        FileBasedConfig modules = new FileBasedConfig(new File(directory, MODULES_FILE), git.getFs());
        modules.load();
        for (String name : modules.getSubsections("submodule")) {
            if (submodule.getPathString().equals(modules.getString("submodule", name, "path"))) {
                modules.setString("submodule", name, "revision", revision);
            }
        }
        modules.save();
        log.info("Submodule " + submodule.getDisplayName() + " at SVN revision " + revision);
    }

    @Nullable
    @SneakyThrows
    private static ObjectId readHead(@NotNull File workTree) {
        Repository repository = new FileRepositoryBuilder().setWorkTree(workTree).setup().build();
        try {
            return repository.resolve(Constants.HEAD);
        } finally {
            repository.close();
        }
    }
}
