package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A compare that is computed in the background from a context and whose result is then shown with
 * the window context.
 */
public interface ComparisonTask<C> {

  ShellConsumer compute(@NotNull C context, @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck, @NotNull ProgressMonitor monitor);

  Identifiable createModel();
}
