package norterex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for commands that run the git executable in one repository's working tree. Stdout lines
 * reach the log as info, stderr lines as errors; a non-zero exit code ends in an exception that
 * carries the collected error lines.
 */
public abstract class CommandBase {

    @NotNull private final GitClient git;
    @NotNull private final File directory;
    @NotNull private final RepositoryPath path;

    protected CommandBase(@NotNull GitClient git, @NotNull File directory, @NotNull RepositoryPath path) {
        if (git == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (directory == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (path == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.git = git;
        this.directory = directory;
        this.path = path;
    }

    /**
     * Runs "git <command> <args>" with empty input and no remote.
     */
    protected final void runGit(@NotNull String command, @NotNull List<String> args, @NotNull CommandLog log, ProgressLineParser... parsers) {
        // A handler passed as the log (such as a pull's failure handler) reads git's messages itself.
        runGit(command, args, log instanceof GitMessageHandler ? (GitMessageHandler) log : new GitMessageHandler(log, parsers), "", null, parsers);
    }

    /**
     * The input text is written to git's stdin. The remote, if any, selects the credentials the
     * client's session uses. Stdout lines that one of the parsers takes as progress are not logged.
     */
    protected final void runGit(@NotNull String command, @NotNull List<String> args, @NotNull GitMessageHandler handler,
                                @NotNull String input, @Nullable String remote, @NotNull ProgressLineParser[] parsers) {
        LineOutputStream out = new LineOutputStream(new ProgressFilteringLog(handler, parsers), false);
        LineOutputStream err = new LineOutputStream(handler, true);
        int rc = git.runGit(command, directory, out, err, new ByteArrayInputStream(input.getBytes()), remote, CancelCheck.NONE,
                args.toArray(new String[args.size()]));
        try {
            // Closing emits a last line that had no line terminator.
            out.close();
            err.close();
        } catch (IOException e) {
            throw rethrowUnchecked(new BaseAppException(e));
        }
        handler.flush();
        if (rc != 0) {
            handler.checkReturnCode(command, rc);
        }
    }

    @NotNull
    protected final File toFile(@NotNull FilePath file) {
        return path.resolveFile(file);
    }

    /**
     * The file relative to the working tree, "." for the working tree itself; a file outside it
     * keeps its absolute path.
     */
    @NotNull
    protected final String relativize(@NotNull File file) {
        FilePath relative = PathUtils.relativize(directory, file);
        if (relative == null) {
            return file.getAbsolutePath();
        }
        return relative.isRoot() ? "." : relative.toOsPath();
    }

    @NotNull
    protected final List<String> relativizeAll(@NotNull List<File> files) {
        List<String> result = new ArrayList<String>(files.size());
        for (File file : files) {
            result.add(relativize(file));
        }
        return result;
    }

    protected static void notSupported() throws GitException {
        throw new GitException("This operation is not supported.");
    }

    // Throws checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class ProgressFilteringLog extends ForwardingCommandLog {
        @NotNull private final ProgressLineParser[] parsers;

        ProgressFilteringLog(@NotNull CommandLog log, @NotNull ProgressLineParser[] parsers) {
            super(log);
            this.parsers = parsers;
        }

        @Override
        public void info(@NotNull String message) {
            for (ProgressLineParser parser : parsers) {
                if (parser.parseProgress(message)) {
                    return;
                }
            }
            super.info(message);
        }
    }
}
