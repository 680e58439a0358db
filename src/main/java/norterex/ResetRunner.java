/*
 * A background task that clears the log view by passing it an empty revision list with the stored
 * refresh mode. execute returns null instead of a shell consumer.
 */
package norterex;

import java.util.Collections;
import org.jetbrains.annotations.NotNull;

final class ResetRunner extends Logs {
  private final LogView target;
  private final RefreshMode mode;

  public ResetRunner(@NotNull LogView target, @NotNull RefreshMode mode, @NotNull ShellSource shell) {
    super(shell);
    this.target = target;
    this.mode = mode;
  }

  /**
   * Progress, cancel and monitor are ignored; the view update is the whole job.
   */
  @Override
  protected ShellConsumer execute(@NotNull ProgressReporter progress, @NotNull CancelCheck cancel, @NotNull ProgressMonitor monitor) {
    this.target.updateRevisions(Collections.emptyList(), this.mode);
    return null;
  }
}
