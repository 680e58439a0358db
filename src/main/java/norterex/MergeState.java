package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The state of a repository that a merge changes and that the program keeps in memory.
 */
final class MergeState {
  private MergeState() {
  }

  /**
   * Drops the kept index state, so it is read again after the merge wrote the index.
   */
  public static void reset(@NotNull LocalRepository repository) {
    repository.getIndex(false).invalidate();
  }
}
