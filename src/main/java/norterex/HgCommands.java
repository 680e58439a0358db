/*
 * Builds Mercurial command lines for working-copy operations and hands them to the inherited
 * runners: file-list commands go through runWithListFile, whole-repository ones through runCommand
 * or runCommandChecked, and diffs through runRemote with output streamed to the caller. The commit
 * variants write the message to a UTF-8 temporary file in tempDir2, pass it with --logfile and
 * delete it in a finally block, so the file goes away whether or not hg succeeds. Each method
 * builds a fresh argument list, so no state carries over between calls.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HgCommands extends RemoteListCommand {
    /**
     * Directory for temporary commit message files; it is also passed to the superclass.
     */
    private final File tempDir2;

    public HgCommands(@NotNull HgExecutable executable, @NotNull File workDir, @NotNull RepositoryPath project, @NotNull File tempDir2) {
        super(executable, workDir, project, tempDir2);
        this.tempDir2 = tempDir2;
    }

    public void init(@NotNull CommandLog logger) throws BaseAppException {
        runCommand("init", Collections.emptyList(), logger, CancelCheck.NONE);
    }

    public void add(@NotNull List<FilePath> files, @NotNull CommandLog logger, @NotNull ProgressReporter progress) throws BaseAppException {
        // An empty list fails this check before any process starts.
        Assertions.check(files.size() > 0);
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        runWithListFile("add", toRepoPaths(files), args, logger, progress, 1);
    }

    public void remove(@NotNull List<FilePath> files, boolean keep, @NotNull CommandLog logger, @NotNull ProgressReporter progress) throws BaseAppException {
        Assertions.check(files.size() > 0);
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        // With keep false the pair --after --force is added, which Mercurial documents as dropping
        // files from the next revision without deleting them from the working directory; with keep
        // true only --verbose is passed.
        if (!keep) {
            args.add("--after");
            args.add("--force");
        }
        runWithListFile("remove", toRepoPaths(files), args, logger, progress, 1);
    }

    public void addRemove(@NotNull List<FilePath> files, @Nullable Integer similarity, @NotNull CommandLog logger, @NotNull ProgressReporter progress) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        // Passed as given, e.g. 90 becomes --similarity 90 so hg records a rename between files at
        // least that similar; null leaves the option out.
        if (similarity != null) {
            args.add("--similarity");
            args.add(String.valueOf(similarity));
        }
        runWithListFile("addremove", toRepoPaths(files), args, logger, progress, 1);
    }

    public void commit(@NotNull List<FilePath> files, @NotNull String message, @NotNull CommandLog logger, @NotNull ProgressReporter progress) throws BaseAppException {
        // Created before the try, so if creation fails there is nothing to delete.
        File messageFile = createMessageFile(message, tempDir2);
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        // Tells hg to read the log file as UTF-8, matching how createMessageFile writes it.
        args.add("--encoding=utf-8");
        args.add("--logfile");
        args.add(messageFile.getAbsolutePath());
        try {
            runWithListFile("commit", toRepoPaths(files), args, logger, progress, 1);
        } finally {
            // Runs on failure as well as success, so message files do not accumulate in tempDir2.
            removeFile(messageFile);
        }
    }

    /**
     * Commits the whole working directory; addRemove also adds the untracked files and removes the
     * missing ones.
     */
    public boolean commitAddRemove(@NotNull String message, boolean addRemove, @NotNull CommandLog logger, @NotNull ProgressReporter progress, CancelCheck cancelCheck) throws BaseAppException {
        File messageFile = createMessageFile(message, this.tempDir2);
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        args.add("--encoding=utf-8");
        if (addRemove) {
            args.add("--addremove");
        }
        args.add("--logfile");
        args.add(messageFile.getAbsolutePath());
        int code;
        try {
            // Exit code 1 is listed in the array handed to runCommandChecked; Mercurial's commit
            // exits with 1 when there is nothing to commit.
            code = runCommandChecked("commit", args, logger, new int[] { 1 }, cancelCheck);
        } finally {
            removeFile(messageFile);
        }
        // True when a changeset was made; e.g. an unchanged working directory gives exit code 1
        // and so false.
        return code != 1;
    }

    public void commitCloseBranch(@NotNull String message, @NotNull CommandLog logger, @NotNull ProgressReporter progress, CancelCheck cancelCheck) throws BaseAppException {
        File messageFile = createMessageFile(message, this.tempDir2);
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        args.add("--encoding=utf-8");
        // No file list is passed, so the commit that marks the current branch closed also takes
        // every pending change.
        args.add("--close-branch");
        args.add("--logfile");
        args.add(messageFile.getAbsolutePath());
        try {
            runCommand("commit", args, logger, cancelCheck);
        } finally {
            removeFile(messageFile);
        }
    }

    public void revert(@NotNull List<FilePath> files, @Nullable Integer revision, @NotNull CommandLog logger, @NotNull ProgressReporter progress) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        // A null revision leaves out --rev, so hg reverts to the working directory's parent.
        if (revision != null) {
            args.add("--rev");
            args.add(String.valueOf(revision));
        }
        runWithListFile("revert", toRepoPaths(files), args, logger, progress, 1);
    }

    public void merge(@Nullable Label2 label, boolean force, @NotNull CommandLog logger, @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        args.add("--config");
        // internal:merge leaves conflict markers in the files instead of opening an external merge
        // tool.
        args.add("ui.merge=internal:merge");
        if (force) {
            args.add("--force");
        }
        if (label != null) {
            args.add(label.getText());
        }
        runCommand("merge", args, logger, cancelCheck);
    }

    public void update(@NotNull UpdateMode mode, @Nullable TextSource2 label, @NotNull CommandLog logger, @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        // CLEAN discards local changes, CHECK aborts when there are uncommitted changes,
        // MERGE_WITH_LOCAL_CHANGES merges them with conflict markers, and PRESERVE_LOCAL_CHANGES
        // keeps the local side of each conflict; any other value, null included, throws before hg
        // runs.
        if (mode == UpdateMode.CLEAN) {
            args.add("--clean");
        } else if (mode == UpdateMode.CHECK) {
            args.add("--check");
        } else if (mode == UpdateMode.MERGE_WITH_LOCAL_CHANGES) {
            args.add("--config");
            args.add("ui.merge=internal:merge");
        } else if (mode == UpdateMode.PRESERVE_LOCAL_CHANGES) {
            args.add("--config");
            args.add("ui.merge=internal:local");
        } else {
            throw new CgRuntimeException();
        }
        // A null label runs update with no revision argument.
        if (label != null) {
            args.add(label.getText());
        }
        runCommand("update", args, logger, cancelCheck);
    }

    public void resolve(@NotNull List<FilePath> files, @NotNull CommandLog logger, @NotNull ProgressReporter progress) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add("--verbose");
        // --mark records the files as resolved without running a merge on them again.
        args.add("--mark");
        runWithListFile("resolve", toRepoPaths(files), args, logger, progress, 1);
    }

    public void diff(int commitId, int commitId2, OutputStream outputStream, @NotNull CommandLog logger) throws CommandException, AppException, DetailedAppException, HgNotConfiguredException {
        List<String> args = new ArrayList<String>();
        // Two -r options diff revision commitId against commitId2 in git format; e.g. 3 and 5 give
        // the changes from revision 3 to revision 5.
        args.add("--git");
        args.add("-r");
        args.add(String.valueOf(commitId));
        args.add("-r");
        args.add(String.valueOf(commitId2));
        int code = runRemote("diff", args, new HgCommandStreams(this, outputStream, logger), CancelCheck.NONE);
        // Any nonzero exit is fatal; e.g. exit 255 throws DetailedAppException with "Command
        // failed with error code 255" and an empty detail.
        if (code != 0) {
            throw new DetailedAppException("Command failed with error code " + code, "");
        }
    }

    /**
     * Writes a git-style diff of the working directory files against the working directory's parent
     * revision to outputStream, like diff; ignoreWhitespace leaves out changes in white space.
     */
    public void diffWorkingFiles(@NotNull List<FilePath> files, boolean ignoreWhitespace, OutputStream outputStream, @NotNull CommandLog logger) throws CommandException, AppException, DetailedAppException, HgNotConfiguredException {
        // The path: prefix makes hg take each name literally rather than as a glob; an empty list
        // adds no names, so hg diffs the whole working directory.
        List<String> args = new ArrayList<String>();
        args.add("--git");
        // Leaves out changes that only add, remove or alter white space.
        if (ignoreWhitespace) {
            args.add("--ignore-all-space");
        }
        // Paths relative to the repository root, as the list files name them.
        for (FilePath file : files) {
            args.add("path:" + file.getPathString());
        }
        int code = runRemote("diff", args, new HgCommandStreams(this, outputStream, logger), CancelCheck.NONE);
        if (code != 0) {
            throw new DetailedAppException("Command failed with error code " + code, "");
        }
    }

    public void strip(@NotNull Label2 label, @NotNull CommandLog logger) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        // --keep leaves the working directory files as they are while the labelled changeset and
        // its descendants leave the repository.
        args.add("--keep");
        args.add(label.getText());
        runCommand("strip", args, logger, CancelCheck.NONE);
    }

    public void importPatch(File file, @NotNull CommandLog logger) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        // --bypass applies the patch to the repository as a new changeset without touching the
        // working directory.
        args.add("--bypass");
        args.add(file.getAbsolutePath());
        runCommand("import", args, logger, CancelCheck.NONE);
    }

    @SneakyThrows
    static void removeFile(File messageFile) {
        try {
            FileCopier.delete(messageFile);
        } catch (IOException e) {
            throw new BaseAppException(e);
        }
    }

    @SneakyThrows
    static File createMessageFile(String message, File tempDir) {
        try {
            File messageFile = File.createTempFile("commit-message", null, tempDir);
            FileOutputStream out = new FileOutputStream(messageFile);
            try {
                OutputStreamWriter commitStream = new OutputStreamWriter(out, "UTF-8");
                commitStream.write(message);
                commitStream.close();
            } finally {
                out.close();
            }
            return messageFile;
        } catch (IOException e) {
            throw new BaseAppException(e);
        }
    }

}
