package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What operations started from a view need to run and report: the executable settings and the
 * window context for dialogs.
 */
public interface OutputSink {
  @NotNull
  DetailsSettings getExecutor();

  @NotNull
  ProgressMonitor getSettings();
}
