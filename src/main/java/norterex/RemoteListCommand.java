/*
 * Runs an hg command whose file arguments go through a temporary list file rather than the command
 * line. runWithListFile writes each file, relative to the repository directory, into a new file in
 * tempDir, adds a listfile argument, runs the command through the checked runner of the base
 * class, and deletes the list file afterwards whether or not the command succeeded.
 */
package norterex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public abstract class RemoteListCommand extends RemoteCommandRunner {
    protected static final Logger3 LOG = LoggerFactory.getLogger("norterex.core.client");
    private final RepositoryPath context;
    private final File tempDir;

    protected RemoteListCommand(HgExecutable client, File repoPath, RepositoryPath context, File tempDir) {
        super(client, repoPath);

        if (client == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repoPath == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (tempDir == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.context = context;
        this.tempDir = tempDir;
    }

    /**
     * Delegates to RepositoryPaths.toFilePaths with this command's repository.
     */
    protected final List toRepoPaths(List paths) {
        return RepositoryPaths.toFilePaths(paths, context);
    }

    protected final void runWithListFile(String command, List files, List nonFileArguments, CommandLog log, ProgressReporter progress, int... alternativeCodes) throws BaseAppException {
        if (log == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        // The files list is copied before writing; each element must be a File.
        File listFile = writeListFile(new ArrayList(files), context, tempDir);

        try {
            final List allArguments = new ArrayList();
            if (nonFileArguments != null) {
                // arguments that are not files; before any file parameters
                allArguments.addAll(nonFileArguments);
            }
            // Added after the non-file arguments, so the command sees those first and the list
            // file last.
            allArguments.add("listfile:" + listFile.getAbsolutePath());

            // No cancel check is passed, and alternativeCodes go straight to the binary search, so
            // they must be sorted ascending.
            runCommandChecked(command, allArguments, log, alternativeCodes, null);
        }
        finally {
            //noinspection ResultOfMethodCallIgnored
            listFile.delete();
        }
    }

    /**
     * A PrintWriter does not throw on write errors, so they are read with checkError after close;
     * on error the written file is deleted, and that IOException, like one from creating the file,
     * is wrapped in BaseAppException.
     */
    private static File writeListFile(List files, RepositoryPath context, File tempDir) throws BaseAppException {
        try {
            final File listFile = File.createTempFile("list-file", null, tempDir);
            final PrintWriter writer = new PrintWriter(new FileWriter(listFile));
            for (Object obj : files) {
                File file = (File) obj;
                FilePath repoFile = PathUtils.relativize(context.getDirectory(), file);
                writer.println("path:" + repoFile.getPathString());
            }
            writer.close();
            if (writer.checkError()) {
                //noinspection ResultOfMethodCallIgnored
                listFile.delete();
                throw new IOException("Failed to write list file " + listFile.getAbsolutePath());
            }
            return listFile;
        }
        catch (IOException ex) {
            throw new BaseAppException(ex);
        }
    }
}
