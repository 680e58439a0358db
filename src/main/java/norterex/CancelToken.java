package norterex;

/**
 * A cancel check that is cancelled by calling cancel. A token created as not cancellable ignores
 * cancel and never reports cancellation.
 */
public final class CancelToken implements CancelCheck {
  private final boolean cancellable;
  private volatile boolean cancelled;

  private CancelToken(boolean cancellable) {
    this.cancellable = cancellable;
  }

  public static CancelToken create(boolean cancellable) {
    return new CancelToken(cancellable);
  }

  public void cancel() {
    if (cancellable) {
      cancelled = true;
    }
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
