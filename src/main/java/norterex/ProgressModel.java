package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The window context of a project panel: hands background results to the project window's
 * context on the SWT thread.
 */
public final class ProgressModel extends UnconditionalShellProvider {
  public ProgressModel(@NotNull ProjectController controller, @NotNull ProgressMonitor monitor) {
    super(monitor);
  }
}
