package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Where pushed commits go on the remote: the branch of that name.
 */
public final class ChangeDiff {

  @NotNull
  public static ChangeDiff ofRef(@NotNull String branchName) {
    return new ChangeDiff(branchName);
  }

  @NotNull
  private final String branchName;

  private ChangeDiff(@NotNull String branchName) {
    this.branchName = branchName;
  }

  /**
   * The full name of the branch on the remote, as git push takes it as destination.
   */
  @NotNull
  public String getRemoteRef() {
    return org.eclipse.jgit.lib.Constants.R_HEADS + branchName;
  }

  public String toString() {
    return branchName;
  }
}
