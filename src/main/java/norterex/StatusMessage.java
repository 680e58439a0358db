package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One message reported by a running operation, and whether it reports a failure.
 */
public final class StatusMessage {
  @NotNull
  private final String text;
  private final boolean failed;

  public StatusMessage(@NotNull String text, boolean failed) {
    this.text = text;
    this.failed = failed;
  }

  @NotNull
  public String getText() {
    return text;
  }

  public boolean isFailed() {
    return failed;
  }
}
