package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One path change met while walking the history: the commit, the path and how the commit changed
 * it.
 */
public final class RepoEvent {

  @NotNull
  private final Label2 commit;
  @NotNull
  private final FilePath path;
  @NotNull
  private final FileStatusCode status;

  public RepoEvent(@NotNull Label2 commit, @NotNull FilePath path, @NotNull FileStatusCode status) {
    this.commit = commit;
    this.path = path;
    this.status = status;
  }

  @NotNull
  public Label2 getCommit() {
    return commit;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @NotNull
  public FileStatusCode getStatus() {
    return status;
  }
}
