package norterex;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs through the command queue to the window, asks there for the Mercurial tag to add and
 * queues the tag command.
 */
public final class HgTagLoader implements CommandOperations {
    @NotNull
    private final RepositoryPath repo;
    @NotNull
    private final String title;
    @NotNull
    private final ActionQueue queue;
    @Nullable
    private final Label2 changeset;

    public HgTagLoader(@NotNull RepositoryPath repo, @NotNull String title, @NotNull ActionContext context, @NotNull ActionQueue queue, @Nullable Label2 changeset) {
        if (repo == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (title == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (queue == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.repo = repo;
        this.title = title;
        this.queue = queue;
        this.changeset = changeset;
    }

    @NotNull
    public Set getRoots() {
        final Set set = RepositoryPaths.getRoots(Collections.singleton(repo));
        if (set == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return set;
    }

    public ShellConsumer execute(RepoContextFactory factory, CommandOptions options, ResultSink sink, ProgressReporter reporter, CancelCheck check) {
        // The dialog needs the window, so the question is handed back to the SWT thread.
        return new ShellConsumer() {
            public void accept(@NotNull ProgressMonitor monitor) {
                HgTagDialog dialog = new HgTagDialog(title, changeset, monitor);
                if (!dialog.open()) {
                    return;
                }
                queue.submit(new HgTagCommand(repo, dialog.getTagName(), dialog.getRevision(), dialog.getMessage(), dialog.isForce()),
                             new JobLabel("Add Tag"));
            }
        };
    }
}
