package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clones a repository into a new directory, running `git clone` from this working tree.
 */
public class CloneCommand extends CommandBase {

    public CloneCommand(@NotNull RepoConnection input) {
        super(input.getEngine(), input.getDirectory(), input.getRepoPath());
    }

    /**
     * Runs from the directory, as the clone wizard's clones do, outside any repository.
     */
    public CloneCommand(@NotNull GitClient git, @NotNull File directory) {
        super(git, directory, new LocalRepositoryPath(directory));
    }

    /**
     * Clones the Subversion repository at the URL into the directory with `git svn clone`.
     */
    public void cloneSvnRepo(@NotNull ResourceLocation url, @NotNull File directory, @NotNull CommandLog log) {
        runGit("svn", Arrays.asList("clone", url.toEncodedString(true), directory.getAbsolutePath()), log);
    }

    /**
     * Clones the source repository, checking out its branch when it names one, into the directory,
     * which must not exist yet. The other locations are not needed for the clone itself.
     */
    public void cloneRepo(@NotNull RemoteLocator source, @Nullable RemoteLocator localSource, @Nullable Object unused,
                          @Nullable RemoteUrl url, @NotNull File directory, @NotNull CommandLog log,
                          ProgressReporter progress, CancelCheck cancelCheck) {
        List<String> args = new ArrayList<String>();
        if (source.getBranch() != null) {
            args.add("--branch");
            args.add(source.getBranch());
        }
        args.add("--");
        args.add(source.getUrl().toEncodedString(true));
        args.add(directory.getAbsolutePath());
        runGit("clone", args, log);
    }
}
