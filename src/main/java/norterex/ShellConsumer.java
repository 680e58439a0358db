package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Work that must run with the window context, e.g. the result of a background task applied on
 * the SWT thread.
 */
public interface ShellConsumer {

  void accept(@NotNull ProgressMonitor monitor);
}
