package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a remote fetch task looks for: the branches of the superproject whose submodules are
 * searched, the submodule commit wanted, and the directory the submodules must lie in.
 */
final class FetchRequest {
  @NotNull
  private final List branches;
  @Nullable
  private final Label2 head;
  @NotNull
  private final FilePath scope;

  /**
   * branches holds GitRefs; scope ROOT searches the whole working tree.
   */
  FetchRequest(@NotNull List branches, @Nullable Label2 head, @NotNull FilePath scope) {
    this.branches = branches;
    this.head = head;
    this.scope = scope;
  }

  @NotNull
  public List getBranches() {
    return branches;
  }

  @Nullable
  public Label2 getHead() {
    return head;
  }

  @NotNull
  public FilePath getScope() {
    return scope;
  }
}
