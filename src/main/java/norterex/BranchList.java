/*
 * Lists a repository's submodules from its index. of keeps the gitlink entries at stage 0 and
 * wraps each path in a BranchEntry. When a connection is given, isModified opens each submodule's
 * own repository to check its working tree for changes. The finished list cannot be changed.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.FileMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Git submodules (gitlink entries) of a repository's index.
 */
public final class BranchList {
  @NotNull
  private final List<BranchEntry> entries;

  private BranchList(@NotNull List<BranchEntry> entries) {
    this.entries = entries;
  }

  /**
   * With the repository's connection, each submodule's working tree is checked for local changes;
   * without it only the paths are listed.
   */
  @NotNull
  public static BranchList of(@NotNull LocalRepository repository, @Nullable RepoConnection connection) {
    List<BranchEntry> entries = new ArrayList<BranchEntry>();
    DirCache cache = repository.getIndex(true).getDirCache();
    for (int i = 0; i < cache.getEntryCount(); i++) {
      DirCacheEntry entry = cache.getEntry(i);
      // Entries that are not gitlinks are skipped, and so are conflict stages 1 to 3, so a
      // submodule in a merge conflict is not listed.
      if (entry.getFileMode() != FileMode.GITLINK || entry.getStage() != DirCacheEntry.STAGE_0) {
        continue;
      }
      FilePath path = FilePath.of(entry.getPathString());
      entries.add(new BranchEntry(path, connection != null ? isModified(connection, path) : null));
    }
    // getEntries hands out this unmodifiable wrapper, so callers cannot add or remove entries.
    return new BranchList(Collections.unmodifiableList(entries));
  }

  @NotNull
  public List<BranchEntry> getEntries() {
    return entries;
  }

  @Nullable
  private static Boolean isModified(@NotNull RepoConnection connection, @NotNull FilePath path) {
    // The submodule's location combines the parent connection's repo path with the entry's path.
    RepoConnection submodule = connection.getRepositoryFactory().open(SubmodulePath.of(connection.getRepoPath(), path));
    try {
      LocalRepository repository = submodule.getRepository();
      if (!repository.isValid()) {
        // For an invalid repository the entry records null, meaning the state was not determined.
        return null;
      }
      return Boolean.valueOf(SubmoduleList.isModified(repository.getWorkTree()));
    } finally {
      // The submodule connection is closed on every exit, including the null return.
      submodule.close();
    }
  }
}
