/*
 * Opens a connection to the root's repository, reads the JGit status in the background, and keeps
 * the staged, unstaged, missing and (if enabled) untracked paths below the root as a change list.
 * The connection is closed before the result is used. If the load was not cancelled, the change
 * list is then passed to the subclass's applyStoredMessage on the shell. runTask must finish
 * before that callback, because it is the only code that sets the shared changes field the
 * callback reads.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.SneakyThrows;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.Status;
import org.jetbrains.annotations.NotNull;

/**
 * Loads the changes below a path of a repository in the background and hands them, together with
 * whatever the subclass loaded, to the window on the SWT thread.
 */
abstract class MessageLoadTask implements LoadAction {

    @NotNull
    private final TaskOptions options;
    @NotNull
    private final TaskContext context;
    @NotNull
    private final FileSource root;
    /**
     * Written only by runTask and read by the shell callback in load; it stays null until runTask
     * reaches its end.
     */
    private RepositoryRef changes;

    /**
     * Runs on the SWT thread with the loaded changes.
     */
    protected abstract void applyStoredMessage(@NotNull RepositoryRef gitRepository);

    protected MessageLoadTask(@NotNull TaskOptions options, @NotNull TaskContext context, @NotNull FileSource root) {
        this.options = options;
        this.context = context;
        this.root = root;
    }

    public LoadResult load(ProgressReporter progress, CancelCheck cancelCheck) throws CancelledException {
        RepoConnection connection = context.getRepositories().open(root.getRepository());
        // The finally block closes the connection even when runTask throws, and that includes a
        // CancelledException from its own check.
        try {
            runTask(connection, progress, cancelCheck);
        } finally {
            connection.close();
        }
        // This check sits after the read, so a cancel that arrives while the status is being read
        // skips applyStoredMessage altogether.
        CancelledException.check(cancelCheck);
        context.getShellSource().runWithShell(new ShellConsumer() {
            public void accept(@NotNull ProgressMonitor monitor) {
                applyStoredMessage(changes);
            }
        });
        // The loaded changes reach the window only through applyStoredMessage; load itself returns
        // no result.
        return null;
    }

    /**
     * Reads the staged changes (index against HEAD) and the local ones (working tree against the
     * index) of the files below the root path.
     */
    @SneakyThrows
    protected void runTask(@NotNull RepoConnection connection, @NotNull ProgressReporter m, @NotNull CancelCheck l) {
        m.setMessage(Messages.get("Scanning for changes"));
        // @SneakyThrows lets the checked exception of JGit's status call pass up without being
        // declared.
        Status status = new Git(connection.getRepository().getRepository()).status().call();
        CancelledException.check(l);

        List<SelectionEntry> entries = new ArrayList<SelectionEntry>();
        // Added, changed and removed paths (index against HEAD) all count as staged and MODIFIED.
        // A file that is both staged and changed again in the working tree appears once from each
        // set, so it gets two entries.
        addEntries(entries, status.getAdded(), StageState.STAGED, FileStatus.MODIFIED);
        addEntries(entries, status.getChanged(), StageState.STAGED, FileStatus.MODIFIED);
        addEntries(entries, status.getRemoved(), StageState.STAGED, FileStatus.MODIFIED);
        addEntries(entries, status.getModified(), StageState.UNSTAGED, FileStatus.MODIFIED);
        addEntries(entries, status.getMissing(), StageState.UNSTAGED, FileStatus.MISSING);
        if (options.isIncludeUntracked()) {
            addEntries(entries, status.getUntracked(), StageState.UNSTAGED, FileStatus.UNTRACKED);
        }
        changes = new ChangedFiles(root.getRepository(), entries);
        m.setProgress(1, 1);
        m.setMessage(null);
    }

    private void addEntries(List<SelectionEntry> entries, Collection<String> paths, StageState state, FileStatus kind) {
        for (String path : paths) {
            FilePath filePath = FilePath.of(path);
            // JGit reports paths relative to the repository; only those below the root's path are
            // kept, e.g. root "src" keeps "src/a.txt" and drops "doc/b.txt".
            if (root.getPath().isPrefixOf(filePath)) {
                entries.add(new ChangedFile(new FileSource(root.getRepository(), filePath), state, kind));
            }
        }
    }
}
