/*
 * Manages a repository's submodules by running git submodule, config, add and rm in its directory.
 * Paths are passed relative to that directory with forward slashes. Each interface method maps to
 * one or two git calls, as its body shows: loadRepositories runs init, removeRepository runs
 * `submodule add`, and cloneRepository and saveRepositories run sync and then update --init.
 * Commands that are run in sequence depend on their order.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SubmoduleCommand extends CommandBase implements RepositoryRegistry2 {

    @NotNull private final LocalRepository repoHolder;

    public SubmoduleCommand(@NotNull RepoConnection input) {
        super(input.getEngine(), input.getDirectory(), input.getRepoPath());
        repoHolder = input.getRepository();
    }

    @Override
    public void loadRepositories(@NotNull CommandLog log) {
        // init with no paths copies the URL of every submodule listed in .gitmodules into the
        // repository config.
        List<String> args = new ArrayList<String>();
        args.add("init");
        runGit("submodule", args, log);
    }

    @Override
    public void addRepository(FilePath path, CommandLog log) {
        List<String> args = new ArrayList<String>();
        args.add("init");
        // Limits init to the one submodule at this path.
        args.addAll(relativizeAll(Collections.singletonList(toFile(path))));
        runGit("submodule", args, log);
    }

    @Override
    public void addRepositoryWithConfig(FilePath path, ResourceLocation conf, CommandLog log) {
        // Records the submodule in .gitmodules and stages that file, then registers its URL in the
        // repository config as `git submodule init` does; nothing is cloned.
        String name = relativePath(path);
        String url = conf.toEncodedString(true);
        // The relative path serves both as the submodule name and as its path; "libs/core" gives
        // the keys submodule.libs/core.path and submodule.libs/core.url.
        runGit("config", Arrays.asList("-f", SubmoduleIndex.path.getPathString(), "submodule." + name + ".path", name), log);
        runGit("config", Arrays.asList("-f", SubmoduleIndex.path.getPathString(), "submodule." + name + ".url", url), log);
        runGit("add", Collections.singletonList(relativePath(SubmoduleIndex.path)), log);
        // Without -f this writes to the repository's own config rather than .gitmodules.
        runGit("config", Arrays.asList("submodule." + name + ".url", url), log);
    }

    @Override
    public void openRepository(@NotNull FilePath repository, boolean init, boolean clone, @NotNull CommandLog log, ProgressReporter progress) {
        List<String> args = new ArrayList<String>();
        args.add("update");
        // With --no-fetch the checkout uses only commits already present locally.
        if (!clone) args.add("--no-fetch");
        if (init) args.add("--init");
        args.addAll(relativizeAll(Collections.singletonList(toFile(repository))));
        ProgressLineParser[] parsers = {};
        runGit("submodule", args, new GitMessageHandler(log, parsers), "", null, parsers);
    }

    @Override
    public void removeRepository(FilePath repository, ResourceLocation conf, @NotNull CommandLog log) {
        // `submodule add -- <url> <path>` clones the URL into the path and records it in
        // .gitmodules and the index.
        List<String> args = new ArrayList<String>();
        args.add("add");
        args.add("--");
        args.add(conf.toEncodedString(true));
        args.add(relativePath(repository));

        ProgressLineParser[] parsers = {};
        runGit("submodule", args, new GitMessageHandler(log, parsers), "", null, parsers);
    }

    @Override
    public void closeRepository(FilePath repository, @NotNull CommandLog log) {
        // prepare runs before the rm. `rm --cached` then removes the gitlink from the index but
        // leaves the working tree, and --force skips git's check for local changes; the
        // .gitmodules file is staged last.
        SubmoduleIndex.prepare(repoHolder, repository);

        List<String> rmArgs = new ArrayList<String>();
        rmArgs.add("--force");
        rmArgs.add("--cached");
        rmArgs.add(relativePath(repository));
        runGit("rm", rmArgs, log);

        List<String> addArgs = new ArrayList<String>();
        addArgs.add(relativePath(SubmoduleIndex.path));
        runGit("add", addArgs, log);
    }

    @Override
    public void cloneRepository(FilePath repository, @NotNull CommandLog log, ProgressReporter progress) {
        List<String> args = new ArrayList<String>();
        // sync copies the URL from .gitmodules into the config first, so the following update
        // --init fetches from the current URL.
        args.add("sync");
        args.add(relativePath(repository));
        runGit("submodule", args, log);
        runGit("submodule", Arrays.asList("update", "--init", "--", relativePath(repository)), log);
    }

    @Override
    public void saveRepositories(@NotNull CommandLog log) {
        List<String> args = new ArrayList<String>();
        args.add("sync");
        runGit("submodule", args, log);
        // Runs the same sync-then-update pair as cloneRepository, for all submodules.
        runGit("submodule", Arrays.asList("update", "--init"), log);
    }

    /**
     * Checks the submodule out at the commit its parent records; init registers it first.
     */
    public void update(@NotNull FilePath path, boolean recursive, boolean init, @NotNull CommandLog log,
                       ProgressReporter progress, CancelCheck cancel) throws GitException {
        List<String> args = new ArrayList<String>();
        args.add("update");
        if (init) args.add("--init");
        if (recursive) args.add("--recursive");
        // The "--" ends the options, so a path starting with "-" is not read as a flag.
        args.add("--");
        args.add(relativePath(path));
        runGit("submodule", args, log);
    }

    /**
     * Unregisters the submodule and empties its working tree; --force drops local changes.
     */
    public void deinit(@NotNull FilePath path, @NotNull CommandLog log) throws GitException {
        List<String> args = new ArrayList<String>();
        args.add("deinit");
        args.add("--force");
        args.add("--");
        args.add(relativePath(path));
        runGit("submodule", args, log);
    }

    private String relativePath(FilePath repo) {
        // Separators become "/", as git and .gitmodules expect; on Windows, "libs\core" becomes
        // "libs/core".
        return relativize(toFile(repo)).replace(File.separatorChar, '/');
    }

}
