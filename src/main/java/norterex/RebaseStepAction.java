/*
 * Runs one step of a rebase that has stopped. Whether the action is enabled is found by opening a
 * connection for the selection's repository and asking whether it is rebasing; the connection is
 * closed again on every check. When run, the action builds the step's RebaseTask with the given
 * function and submits it to the context's task queue under the title.
 */
package norterex;

import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;

/**
 * Queues one step (continue, skip or abort) of the rebase the log window's repository stopped in;
 * enabled only while that repository is rebasing.
 */
final class RebaseStepAction extends ActionBase<CommitSelection> {

    private final RepositoryFilter connections;
    private final RepositoryContext2 context;
    private final String title;
    /**
     * Turns a repository and callback into the task, so a constructor reference such as
     * RebaseContinueTask::new fits.
     */
    private final BiFunction<RepositoryPath, RebaseCallback, RebaseTask> step;

    public RebaseStepAction(@NotNull final CommitSelection parent, @NotNull final RepositoryFilter connections, @NotNull final RepositoryContext2 context,
            @NotNull final String title, @NotNull final BiFunction<RepositoryPath, RebaseCallback, RebaseTask> step) {
        super(parent);
        this.connections = connections;
        this.context = context;
        this.title = title;
        this.step = step;
        parent.add(this);
    }

    @Override
    protected boolean canRun(@NotNull final CommitSelection selection) {
        final RepoConnection connection = this.connections.open(selection.getRepository());
        try {
            return connection.getRepository().isRebasing();
        } finally {
            connection.close();
        }
    }

    @Override
    protected void execute(@NotNull final CommitSelection selection) {
        // The callback passed is null, and RebaseTask hands that null on to abortRebase unchanged.
        this.context.getTaskQueue().submit(this.step.apply(selection.getRepository(), null), new JobLabel(this.title));
    }
}
