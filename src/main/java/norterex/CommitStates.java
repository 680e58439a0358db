package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The push and merge state of the repositories of a project. Listeners are told on the SWT thread
 * when a state changed.
 */
public interface CommitStates {

  void addListener(@NotNull Listener2 listener);

  /**
   * Null while the state of the repository is not known, e.g. it has no tracking branch.
   */
  @Nullable
  CommitState getState(@NotNull GitRepository repository);
}
