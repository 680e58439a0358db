package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs compare tasks for a window.
 */
public interface Dispatcher {

  void dispatch(@NotNull ComparisonTask<RepoContextFactory> task);
}
