package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the window context that dialogs opened on behalf of a window use as their parent.
 */
public interface MonitorSource {

  @NotNull
  ProgressMonitor getMonitor();
}
