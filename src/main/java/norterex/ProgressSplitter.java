package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Reports the progress of one part of a larger job to the job's reporter: the part covers the
 * range start..end of total units there. Messages are passed on unchanged.
 */
public final class ProgressSplitter implements ProgressReporter {
  private final ProgressReporter parent;
  private final long start;
  private final long end;
  private final long total;

  private ProgressSplitter(@NotNull ProgressReporter parent, long start, long end, long total) {
    this.parent = parent;
    this.start = start;
    this.end = end;
    this.total = total;
  }

  /**
   * The part for step number step (counted from 0) of steps equal steps.
   */
  @NotNull
  public static ProgressReporter split(@NotNull ProgressReporter parent, long step, long steps) {
    return new ProgressSplitter(parent, step, step + 1, steps);
  }

  @NotNull
  public static ProgressReporter split(@NotNull ProgressReporter parent, long start, long end, long total) {
    return new ProgressSplitter(parent, start, end, total);
  }

  public void setProgress(long done, long total) {
    if (total <= 0) {
      parent.setProgress(start, this.total);
      return;
    }
    // Scaled by the part's own total, so the parent sees start + (end - start) * done / total.
    parent.setProgress(start * total + (end - start) * Math.min(done, total), this.total * total);
  }

  public void setMessage(String message) {
    parent.setMessage(message);
  }
}
