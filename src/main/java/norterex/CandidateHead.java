package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The commit one branch of the superproject records for a submodule.
 */
final class CandidateHead {
  @NotNull
  private final Label2 head;
  @NotNull
  private final GitRef branch;

  CandidateHead(@NotNull Label2 head, @NotNull GitRef branch) {
    this.head = head;
    this.branch = branch;
  }

  @NotNull
  public Label2 getHead() {
    return head;
  }

  @NotNull
  public GitRef getBranch() {
    return branch;
  }
}
