package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A Subversion branch together with the name git-svn gives its remote ref: "trunk" for the trunk,
 * the branch name for "branches/NAME", "tags/NAME" for a tag and the path for any other location.
 */
public final class SvnBranchInfo {
  @NotNull
  private final SvnBranch branch;
  @NotNull
  private final SvnBranch remoteRef;

  SvnBranchInfo(@NotNull SvnBranch branch) {
    this.branch = branch;
    String path = branch.getName();
    this.remoteRef = new SvnBranch(path.startsWith("branches/") ? path.substring("branches/".length()) : path);
  }

  @NotNull
  public SvnBranch getBranch() {
    return branch;
  }

  @NotNull
  public SvnBranch getRemoteRef() {
    return remoteRef;
  }
}
