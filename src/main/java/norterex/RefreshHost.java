package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Queues refresh and command work of a project on its background job queue.
 */
public interface RefreshHost {

	void enqueue(@NotNull LoadAction action);

	void submit(@NotNull Logs operation);

	void refresh(@NotNull QueuedCommand itemSource, @NotNull JobLabel callback);
}
