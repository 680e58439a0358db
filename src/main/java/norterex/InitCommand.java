/*
 * Command that creates a repository in a given directory: it reports no roots, makes the directory
 * when it is missing, runs init with the options' target through a context for that directory, and
 * returns the ShellConsumer given to its constructor.
 */
package norterex;

import java.io.File;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class InitCommand implements CommandOperations {
    private final ShellConsumer repoFactory;
    private final File directory;

    public InitCommand(File directory, ShellConsumer repoFactory) {
        if (directory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repoFactory == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.directory = directory;
        this.repoFactory = repoFactory;
    }

    @NotNull
    public Set getRoots() {
        // Empty: the command names only a directory, not a repository path.
        Set set = Collections.emptySet();
        if (set == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return set;
    }

    public ShellConsumer execute(RepoContextFactory factory, CommandOptions options, ResultSink sink, ProgressReporter reporter, CancelCheck check) throws BaseAppException {
        if (factory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (sink == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (reporter == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (check == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        LOG.info("Init " + directory);
        // The context is created before the directory is checked, so it may point at a directory
        // that does not exist yet; the finally block below clears it whatever happens.
        RepoContext context = factory.createContext(new LocalRepositoryPath(directory));
        try {
            // If the path exists as a plain file, isDirectory is false and mkdirs fails, so this
            // throws too; an existing directory skips creation.
            if (!directory.isDirectory()) {
                if (!directory.mkdirs()) {
                    throw new BaseAppException("Could not create directory '" + directory.getAbsolutePath() + "'.");
                }
            }
            context.createCommands().init(options.getTarget());
        }
        finally {
            context.clearState();
        }
        // Returned only after init succeeded; any exception above leaves the caller without it.
        return repoFactory;
    }
}
