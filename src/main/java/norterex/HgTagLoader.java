/*
 * Loads the revision lists of one repository through the inherited loader, then lets the user name
 * a tag in a dialog and queues the tag command. execute hands the work to load with the monitor of
 * the action context. The populateModel override receives the revision filter and the remote and
 * local name lists and opens the dialog with them. Only when the dialog is confirmed does it
 * submit an AddTagOperation2 for the chosen name, flags and changeset to the action queue.
 */
package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs through the command queue to the window, asks there for the Mercurial tag to add and
 * queues the tag command.
 */
public final class HgTagLoader extends RevisionListLoader implements CommandOperations {
    @NotNull
    private final RepositoryPath repo;
    @NotNull
    private final String title;
    @NotNull
    private final ActionContext context;
    @NotNull
    private final ActionQueue queue;
    @Nullable
    private final Label2 changeset;

    public HgTagLoader(@NotNull RepositoryPath repo, @NotNull String title, @NotNull ActionContext context, @NotNull ActionQueue queue, @Nullable Label2 changeset) {
        super(repo);
        // These checks run only after super(repo), so a null repo has already reached the
        // superclass constructor by the time it is rejected here.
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
        this.context = context;
        this.queue = queue;
        this.changeset = changeset;
    }

    @NotNull
    public Set getRoots() {
        // The roots come from a one-element set holding this loader's repository; a null result is
        // turned into an exception rather than returned.
        final Set set = RepositoryPaths.getRoots(Collections.singleton(repo));
        if (set == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return set;
    }

    public ShellConsumer execute(RepoContextFactory factory, CommandOptions options, ResultSink sink, ProgressReporter reporter, CancelCheck check) throws BaseAppException {
        // The command options and result sink are not used; progress and cancellation go to load,
        // together with the monitor of the action context.
        return load(factory, reporter, check, context.getMonitor());
    }

    @Override
    protected void populateModel(BranchNameListener listener, RevisionFilter filter, List remoteNames, List localNames) {
        AddTagDialog2 dialog = new AddTagDialog2(title, filter, remoteNames, context.getMonitor());
        // A cancelled dialog ends the operation with nothing queued.
        if (!dialog.open()) {
            return;
        }
        // The changeset may be null and is passed on unchanged, together with the dialog's local
        // and overwrite choices.
        queue.submit(new AddTagOperation2(repo, dialog.getTagName(), changeset, dialog.isLocal(), dialog.isOverwrite()), new JobLabel("Add Tag"));
    }
}
