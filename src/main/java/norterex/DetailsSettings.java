package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs tasks off the calling thread. The application's event queue is the implementation handed
 * around under this type.
 */
public interface DetailsSettings {
  void execute(@NotNull Runnable task);
}
