package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the log settings an operation of a log window works with.
 */
public interface LogSourceFactory {

  @NotNull
  LogSource create(boolean shared, @NotNull ProgressMonitor monitor);
}
