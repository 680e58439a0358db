package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the window context and runs {@link ShellConsumer}s with it.
 */
public interface ShellSource {

  @NotNull
  ProgressMonitor get();

  void runWithShell(@NotNull ShellConsumer consumer);
}
