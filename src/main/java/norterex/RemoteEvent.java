package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A submodule met in one branch of the superproject: its path, the commit the branch records for
 * it, its name, the remote its .gitmodules entry names, the branch, and its update mode.
 */
final class RemoteEvent {
  @NotNull
  private final FilePath path;
  @Nullable
  private final Label2 head;
  @NotNull
  private final String label;
  @NotNull
  private final Remote remote;
  @NotNull
  private final GitRef owner;
  @Nullable
  private final String details;

  RemoteEvent(@NotNull FilePath path, @Nullable Label2 head, @NotNull String label, @NotNull Remote remote,
              @NotNull GitRef owner, @Nullable String details) {
    this.path = path;
    this.head = head;
    this.label = label;
    this.remote = remote;
    this.owner = owner;
    this.details = details;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @Nullable
  public Label2 getHead() {
    return head;
  }

  @NotNull
  public String getLabel() {
    return label;
  }

  @NotNull
  public Remote getRemote() {
    return remote;
  }

  @NotNull
  public GitRef getOwner() {
    return owner;
  }

  @Nullable
  public String getDetails() {
    return details;
  }
}
