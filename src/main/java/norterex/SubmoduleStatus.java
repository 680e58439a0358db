package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The state of one submodule and the commit its working tree is at. The revision is null while
 * the submodule is not checked out.
 */
public final class SubmoduleStatus {
  @NotNull
  private final SubmoduleState state;
  @Nullable
  private final RevisionRef revision;

  public SubmoduleStatus(@NotNull SubmoduleState state, @Nullable RevisionRef revision) {
    this.state = state;
    this.revision = revision;
  }

  @NotNull
  public SubmoduleState getState() {
    return state;
  }

  @Nullable
  public RevisionRef getRevision() {
    return revision;
  }
}
