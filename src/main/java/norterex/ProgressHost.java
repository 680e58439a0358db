package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Whoever started a background job that hands its result back to a window: tells whether the
 * window was closed meanwhile, and gives the window context errors are reported in.
 */
public interface ProgressHost {
  boolean isCancelled();

  @NotNull
  ProgressMonitor getMonitor();
}
