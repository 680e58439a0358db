package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the consumers of all handlers of a CompositeHandler in list order. If one throws, the
 * remaining consumers are skipped.
 */
final class CompositeConsumer implements ShellConsumer {

    final CompositeHandler owner;
    final List<ShellConsumer> consumers;

    CompositeConsumer(@NotNull CompositeHandler owner, @NotNull List<ShellConsumer> consumers) {
        this.owner = owner;
        this.consumers = consumers;
    }

    public void accept(@NotNull ProgressMonitor monitor) {
        for (ShellConsumer consumer : consumers) {
            consumer.accept(monitor);
        }
    }
}
