package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the project panel's models to its actions: the selection, the shell source and the
 * progress monitor.
 */
public interface Controller {

  @NotNull
  SelectionSource getSelectionModel();

  @NotNull
  ShellSource getShellSource();

  @NotNull
  ProgressMonitor getProgressMonitor();
}
