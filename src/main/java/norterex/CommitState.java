package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Where the current branch of a repository stands against its tracking branch: the commits only
 * the branch has (pushable) and those only the tracking branch has (mergeable), newest first.
 */
public final class CommitState {
  @NotNull
  private final List pushable;
  @NotNull
  private final List mergeable;
  private final boolean currentAhead;

  public CommitState(@NotNull List pushable, @NotNull List mergeable, boolean currentAhead) {
    this.pushable = pushable;
    this.mergeable = mergeable;
    this.currentAhead = currentAhead;
  }

  /**
   * The CommitInfo2 of the commits to push.
   */
  @NotNull
  public List getPushable() {
    return Collections.unmodifiableList(pushable);
  }

  /**
   * The CommitInfo2 of the commits to merge.
   */
  @NotNull
  public List getMergeable() {
    return Collections.unmodifiableList(mergeable);
  }

  /**
   * Whether the branch points to another commit than its tracking branch although neither has
   * commits the other lacks (e.g. after a reset).
   */
  public boolean isCurrentAhead() {
    return currentAhead;
  }
}
