package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What an operation on a repository writes its command output to.
 */
public interface CommandEnvironment {

  @NotNull
  CommandLog getOutput();
}
