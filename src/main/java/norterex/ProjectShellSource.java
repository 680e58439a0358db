package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The window context of a Git project view: hands background results to the project window's
 * context on the SWT thread.
 */
public final class ProjectShellSource extends UnconditionalShellProvider {
  public ProjectShellSource(@NotNull ProjectViewHost host, @NotNull ProgressMonitor monitor) {
    super(monitor);
  }
}
