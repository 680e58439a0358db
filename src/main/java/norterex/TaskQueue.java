package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Queues work for the background job queue.
 */
public interface TaskQueue {
  void enqueue(@NotNull LoadAction action);

  void submit(@NotNull Logs operation);
}
