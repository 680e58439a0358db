package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Lets a status scan poll the cancel check of the running task.
 */
public final class CancelAdapter implements Cancellable {
  @NotNull
  private final CancelCheck cancelCheck;

  public CancelAdapter(@NotNull CancelCheck cancelCheck) {
    this.cancelCheck = cancelCheck;
  }

  public boolean isCancelled() {
    return cancelCheck.isCancelled();
  }
}
