/*
 * Bundles the consumers produced for a batch of items and hands one progress monitor to each of
 * them in list order when accepted.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class BatchResult implements ShellConsumer {
    final ItemBatch owner;
    final List results;

    BatchResult(ItemBatch owner, List results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void accept(@NotNull ProgressMonitor monitor) {
        // Each element is cast to ShellConsumer, so the list must hold only consumers; an empty
        // list does nothing.
        for (Object result1 : results) {
            ShellConsumer result = (ShellConsumer) result1;
            result.accept(monitor);
        }
    }
}
