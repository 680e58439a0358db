package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A unit of background work. It should poll the given check and stop once it reports
 * cancellation.
 */
public interface Task {
  void execute(@NotNull CancelCheck cancelCheck);
}
