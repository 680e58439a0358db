package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * What was read for one ref: the remote ref it is linked to (its upstream), or null when it has
 * none.
 */
final class RefNode {
  @Nullable
  private final GitRef target;

  RefNode(@Nullable GitRef target) {
    this.target = target;
  }

  @Nullable
  public GitRef getTarget() {
    return target;
  }
}
