/*
 * Commits every change under one or more repository roots in a single commit call, with options to
 * stage everything, amend, or include untracked files, and then runs an optional post-commit hook.
 * The message comes from the commit handler, which is told to finish once the commit call returns.
 * Progress is divided into one slice for the commit plus one for the hook when a hook is present.
 * The result listener is notified in every outcome, including failure.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CommitAllOperation extends RepositoryRootOperation {

    private final CommitHandler commitHandler;
    private final boolean includeUntracked;
    private final boolean stageAll;
    private final boolean amend;
    private final PostCommitHook postCommitHook;

    public CommitAllOperation(RepositoryPath paths,
                              CommitHandler h,
                              boolean stageAll,
                              boolean amend,
                              boolean includeUntracked,
                              PostCommitHook postCommitHook) {

        // A single root is wrapped in a one-element set so that both public constructors share the
        // private one.
        this(Collections.singleton(paths), h, stageAll, amend, includeUntracked, postCommitHook);
    }

    public CommitAllOperation(Set pathsToCommit,
                              CommitHandler h,
                              boolean stageAll,
                              boolean amend,
                              PostCommitHook postCommitHook) {

        // Callers that pass a set of roots never include untracked files.
        this(pathsToCommit, h, stageAll, amend, false, postCommitHook);

    }

    private CommitAllOperation(Set pathsToCommit,
                               CommitHandler h,
                               boolean stageAll,
                               boolean amend,
                               boolean includeUntracked,
                               PostCommitHook postCommitHook) {

        super(pathsToCommit);
        this.stageAll = stageAll;
        commitHandler = h;
        this.amend = amend;
        this.includeUntracked = includeUntracked;
        this.postCommitHook = postCommitHook;
    }

    @Override
    protected ShellConsumer doCommit(@NotNull FileSource selection,
                                     @NotNull RepoConnection connection,
                                     @NotNull OperationOptions options,
                                     @NotNull ResultSink listener,
                                     @NotNull ProgressReporter m,
                                     @NotNull CancelCheck l)
            throws BaseAppException {

        LOG.debug("Commit " + selection + " (stageAll=" + stageAll + ";amend=" + amend + ")");

        m = CommitOperation.withDebugProgress(m);

        // Example: with a hook, steps is 2, so the commit reports into slice 0 and the hook into
        // slice 1. Without a hook, the commit owns the whole range.
        int steps = 1;

        if (postCommitHook != null) {
            steps++;
        }

        try {
            int step = 0;

            GitOperations gitClient = connection.getOperations();

            gitClient.commit(commitHandler.resolveMessage(connection, amend), stageAll, amend, includeUntracked, false, null, options.getContext(), ProgressSplitter.split(m, step, steps));

            commitHandler.finish(connection);

            step++;

            if (postCommitHook != null) {
                postCommitHook.run(connection, options, ProgressSplitter.split(m, step, steps), l);
            }
        } finally {
            // This call sits in finally so the listener hears about the selection even when the
            // commit or the hook throws.
            listener.onCommitSelected(selection, Phase.ALL, false);
        }

        return null;
    }
}
