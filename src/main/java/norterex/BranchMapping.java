package norterex;

import org.eclipse.jgit.lib.Config;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where the bridge's branches lie in the Subversion repository, as the fetch, branches and tags
 * keys of svn-remote "svn" name them ("trunk:refs/remotes/trunk", "branches/*:refs/remotes/*").
 */
public final class BranchMapping {
  @NotNull
  private final String[] fetchPaths;
  @NotNull
  private final String[] branchPatterns;

  BranchMapping(@NotNull Config config, @NotNull String section, @NotNull String remote) {
    this.fetchPaths = config.getStringList(section, remote, "fetch");
    final String[] branches = config.getStringList(section, remote, "branches");
    final String[] tags = config.getStringList(section, remote, "tags");
    this.branchPatterns = new String[branches.length + tags.length];
    System.arraycopy(branches, 0, branchPatterns, 0, branches.length);
    System.arraycopy(tags, 0, branchPatterns, branches.length, tags.length);
  }

  /**
   * The branch a path (below the repository root, without leading slash) lies in, such as
   * "branches/feature" for "branches/feature/src"; null when it lies in none.
   */
  @Nullable
  public FilePath findBranch(@NotNull String path) {
    for (int i = 0; i < fetchPaths.length; i++) {
      final String branch = trimSlashes(leftSide(fetchPaths[i]));
      if (path.equals(branch) || path.startsWith(branch + "/")) {
        return FilePath.of(branch);
      }
    }
    for (int i = 0; i < branchPatterns.length; i++) {
      final String pattern = trimSlashes(leftSide(branchPatterns[i]));
      if (!pattern.endsWith("/*")) {
        continue;
      }
      final String parent = pattern.substring(0, pattern.length() - 2);
      if (!path.startsWith(parent + "/")) {
        continue;
      }
      final String rest = path.substring(parent.length() + 1);
      final int slash = rest.indexOf('/');
      final String name = slash >= 0 ? rest.substring(0, slash) : rest;
      if (name.length() > 0) {
        return FilePath.of(parent + "/" + name);
      }
    }
    return null;
  }

  @NotNull
  private static String leftSide(@NotNull String spec) {
    final int colon = spec.indexOf(':');
    return colon >= 0 ? spec.substring(0, colon) : spec;
  }

  @NotNull
  private static String trimSlashes(@NotNull String path) {
    String result = path;
    while (result.startsWith("/")) {
      result = result.substring(1);
    }
    while (result.endsWith("/")) {
      result = result.substring(0, result.length() - 1);
    }
    return result;
  }
}
