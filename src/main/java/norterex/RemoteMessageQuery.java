package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the message of the head commit of the requested repository while a modal progress window
 * is shown. The query runs when it is created; afterwards isFinished tells whether it got through.
 */
final class RemoteMessageQuery extends Logs {

    private final LogRequest request;
    private final LogServices repository;
    private volatile boolean finished;
    private volatile String message;

    /**
     * Must be called on the SWT thread. Returns when the query has ended, whichever way.
     */
    RemoteMessageQuery(@NotNull LogRequest request, @NotNull LogServices repository, @NotNull ProgressMonitor pm) {
        super(new UnconditionalShellProvider(pm));
        this.request = request;
        this.repository = repository;
        TaskLauncher.run(this, repository.getRepository(), "Loading Commit Message", true,
                         new UnconditionalShellProvider(pm), pm);
    }

    @Override
    protected ShellConsumer execute(@NotNull ProgressReporter progress, @NotNull CancelCheck cancel,
                                    @NotNull ProgressMonitor monitor) throws BaseAppException {
        RepoConnection connection = repository.getSettings().open(request.getRepository().getRepository());
        try {
            LocalRepository local = connection.getRepository();
            Label2 id = local.getHeadCommit();
            // Without a head commit there is no message, but the query has still finished.
            message = id != null ? local.getCommitInfo(id).getMessage() : null;
            finished = true;
        } finally {
            connection.close();
        }
        return null;
    }

    /**
     * False when the query was cancelled or failed.
     */
    public boolean isFinished() {
        return finished;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
