package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A commit the graph walk is asked for. Fixed requests come from the commits the log was told to
 * show; HEAD is requested as not fixed.
 */
public final class CommitRequest {
  @NotNull
  private final Label2 commit;
  private final boolean fixed;

  public CommitRequest(@NotNull Label2 commit, boolean fixed) {
    this.commit = commit;
    this.fixed = fixed;
  }

  @NotNull
  public Label2 getCommit() {
    return commit;
  }

  public boolean isFixed() {
    return fixed;
  }

  @Override
  public String toString() {
    return commit + (fixed ? " (fixed)" : "");
  }
}
