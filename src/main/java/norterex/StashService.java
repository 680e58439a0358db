package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the stash action the log window binds to its stash id.
 */
public interface StashService {
  @NotNull
  BaseAction getAction();
}
