package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs tasks in the background. cancel asks the running task to stop and drops what is waiting.
 */
public interface TaskScheduler {
  void schedule(@NotNull Task task);

  void cancel();
}
