/*
 * Graph builder whose graph state can be swapped as a whole. loadFor walks the history into a new
 * GraphState2 without holding the lock, with BranchListener adding each changeset. It then
 * replaces the current state under the lock. createSource and run read the state under the same
 * lock, so they see either the old or the new complete state, never one half built.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ResultCache extends AbstractGraphBuilder {
    private GraphState2 state = new GraphState2();

    public ResultCache(FileSource rNames) {
        super(rNames);
    }

    @Override
    protected void configureNode(CommitNode node, GraphSource state) {
    }

    @Override
    public synchronized GraphSource createSource() {
        return this.state;
    }

    @NotNull
    public synchronized Object run(@NotNull Task2 task) {
        if (task == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The task runs against whatever state is current. Holding the lock stops loadFor from
            // swapping it in the middle.
            Object result = this.execute(task, this.state);
            if (result == null) {
                // A task that returns null breaks this method's @NotNull contract, so it raises
                // IllegalStateException.
                throw new IllegalStateException();
            } else {
                return result;
            }
        }
    }

    public void loadFor(RepoContext task) {
        GraphState2 state = new GraphState2();
        state.nodeMap.clear();
        state.pendingNodes.clear();
        state.refRegistry.clear();
        // The repository's current branch becomes the state's filter before the walk starts.
        state.filter = task.getRepo().getBranch();

        HistoryWalker2 history = task.createHistory();
        ChangesetFilter filter = new BranchListener(this, state);

        // The walk reports no progress and cannot be cancelled.
        history.log(
                this.getNodeStore(),
                filter,
                ProgressReporter.NONE, CancelCheck.NONE);

        synchronized (this) {
            // Only the reference swap is synchronized. The history walk above may take long
            // without blocking readers.
            this.state = state;
        }
    }
}
