/*
 * Background command that runs an OperationFactory over each item of a list. It gathers the
 * non-null consumers the factory returns into a BatchResult, which later applies them in order.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ItemBatch implements RepositoryCommand<RepoContextFactory> {
    @NotNull
    private final OperationFactory itemAction;
    @NotNull
    private final List items;

    public ItemBatch(@NotNull List items, @NotNull OperationFactory itemAction) {
        this.items = items;
        this.itemAction = itemAction;
    }

    @Override
    public ShellConsumer execute(
        @NotNull RepoContextFactory f,
        @NotNull ProgressReporter progress,
        @NotNull CancelCheck cancel,
        @NotNull ProgressMonitor monitor)
        throws CancelledException, BaseAppException {

        OperationLog.info("Open " + items);
        ArrayList<ShellConsumer> results = new ArrayList<ShellConsumer>();
        // ItemIterable wraps the list with the progress reporter; each element is cast to
        // FileSource, so the list must hold only file sources.
        for (Object element : new ItemIterable(items, progress)) {
            FileSource item = (FileSource) element;
            // Checked before each item, so a cancel throws between items and the consumers
            // gathered so far are never returned.
            CancelledException.check(cancel);
            ShellConsumer consumer = itemAction.create(item, monitor);
            // A null result means the item needs no follow-up and is left out.
            if (consumer != null) {
                results.add(consumer);
            }
        }
        return new BatchResult(this, results);
    }
}
