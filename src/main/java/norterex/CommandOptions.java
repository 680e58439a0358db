package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a running repository command passes on to the commands it runs: the log that records their
 * output.
 */
public final class CommandOptions {
  private final CommandLog target;

  public CommandOptions(@NotNull CommandLog target) {
    this.target = target;
  }

  @NotNull
  public CommandLog getTarget() {
    return target;
  }
}
