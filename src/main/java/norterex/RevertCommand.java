package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reverts a commit into the working tree and the index without committing: the change from the
 * commit back to its parent is taken with `git diff` and applied with `git apply --3way`, so
 * conflicts are left as conflict markers. MERGE_MSG is left as the caller wrote it.
 */
public final class RevertCommand {

    @NotNull private final GitClient git;
    @NotNull private final File directory;

    public RevertCommand(@NotNull RepoConnection connection) {
        this.git = connection.getEngine();
        this.directory = connection.getDirectory();
    }

    /**
     * parentIndex is 1-based, as git counts a merge commit's parents; null takes the first parent.
     */
    public void revert(@NotNull Label2 commit, @Nullable Integer parentIndex, @NotNull CommandLog log) throws BaseAppException {
        if (commit == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (log == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        int parent = parentIndex != null ? parentIndex.intValue() : 1;
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        run("diff", patch, new ByteArrayInputStream(new byte[0]), log,
            "--binary", commit.getText(), commit.getText() + "^" + parent);
        if (patch.size() == 0) {
            return;
        }
        run("apply", new LineOutputStream(log, false), new ByteArrayInputStream(patch.toByteArray()), log,
            "--3way");
    }

    private void run(@NotNull String command, @NotNull OutputStream out, @NotNull InputStream in,
                     @NotNull CommandLog log, String... args) throws BaseAppException {
        GitMessageHandler handler = new GitMessageHandler(log);
        LineOutputStream err = new LineOutputStream(handler, true);
        int rc = git.runGit(command, directory, out, err, in, null, CancelCheck.NONE, args);
        try {
            out.close();
            err.close();
        } catch (IOException e) {
            throw new BaseAppException(e);
        }
        handler.flush();
        if (rc != 0) {
            handler.checkReturnCode(command, rc);
        }
    }
}
