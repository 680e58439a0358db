package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a running repository operation passes on to the commands it runs: the log that records
 * their output. Warnings for the user go to the same log.
 */
public final class OperationOptions {
  private final CommandLog log;

  public OperationOptions(@NotNull CommandLog log) {
    this.log = log;
  }

  @NotNull
  public CommandLog getContext() {
    return log;
  }

  public void warn(@NotNull String message) {
    log.error(message);
  }
}
