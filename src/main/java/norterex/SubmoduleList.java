/*
 * Reads the .gitsvnextmodules file of a work tree once, in load, into an immutable list of
 * entries, and answers lookups by path. Lookups scan that list. isModified runs at load time for
 * each kept entry, so an entry's modified flag reflects the tree when load ran. getStatus opens
 * the submodule's own repository again on every call and closes it before returning.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SVN submodules of a working tree, read from its .gitsvnextmodules file: one section
 * [submodule "name"] per submodule with its path, url, and optionally branch and revision.
 */
public final class SubmoduleList {
  private static final String FILE_NAME = ".gitsvnextmodules";
  private static final String SECTION = "submodule";

  @NotNull
  private final File workTree;
  @NotNull
  private final List<SubmoduleListEntry> entries;

  private SubmoduleList(@NotNull File workTree, @NotNull List<SubmoduleListEntry> entries) {
    this.workTree = workTree;
    this.entries = entries;
  }

  /**
   * A missing file gives an empty list.
   */
  @NotNull
  @SneakyThrows
  public static SubmoduleList load(@NotNull File workTree, @NotNull GitConfigSource configSource) {
    File file = new File(workTree, FILE_NAME);
    List<SubmoduleListEntry> entries = new ArrayList<SubmoduleListEntry>();
    if (file.isFile()) {
      FileBasedConfig config = new FileBasedConfig(file, configSource.getFS());
      // An IOException or ConfigInvalidException from reading the file is rethrown unchecked
      // through @SneakyThrows.
      config.load();
      for (String name : config.getSubsections(SECTION)) {
        String path = config.getString(SECTION, name, "path");
        String url = config.getString(SECTION, name, "url");
        // A section missing its path or url, or with a path FilePath rejects, is skipped silently
        // rather than failing the whole load.
        if (path == null || url == null || !FilePath.isValid(path)) {
          continue;
        }
        FilePath filePath = FilePath.of(path);
        // The branch is optional; JGit's getString gives null when the key is absent, and that
        // null is passed on as is.
        RemoteLocator locator = RemoteLocator.of(ResourceLocation.parse(url), config.getString(SECTION, name, "branch"));
        SvnLocation location = new SvnLocation(config.getString(SECTION, name, "revision"));
        // This opens the submodule's repository and runs a full git status, so load time grows
        // with the number and size of the submodules.
        entries.add(new SubmoduleListEntry(filePath, locator, location, isModified(new File(workTree, path))));
      }
    }
    // Wrapped unmodifiable so getEntries can return the list itself without callers changing it.
    return new SubmoduleList(workTree, Collections.unmodifiableList(entries));
  }

  @NotNull
  public List<SubmoduleListEntry> getEntries() {
    return entries;
  }

  @Nullable
  public SubmoduleDefinition find(@NotNull FilePath path) {
    SubmoduleListEntry entry = getEntry(path);
    return entry != null ? new SubmoduleDefinition(entry.getPath(), entry.getLocator(), entry.getLocation()) : null;
  }

  /**
   * Where the submodule comes from, or null when the list has no such submodule.
   */
  @Nullable
  public RemoteLocator getUrl(@NotNull FilePath path) {
    SubmoduleListEntry entry = getEntry(path);
    return entry != null ? entry.getLocator() : null;
  }

  /**
   * NOT_INITIALIZED while the submodule directory holds no repository, else OK with its HEAD
   * commit; null when the list has no such submodule.
   */
  @Nullable
  @SneakyThrows
  public SubmoduleStatus getStatus(@NotNull FilePath path) {
    // Checked first so that a path not in the list never opens a repository.
    if (getEntry(path) == null) {
      return null;
    }
    Repository repository = openRepository(new File(workTree, path.getPath()));
    if (repository == null) {
      return new SubmoduleStatus(SubmoduleState.NOT_INITIALIZED, null);
    }
    try {
      // resolve gives null when HEAD does not point to a commit, so an initialized repository can
      // still be OK with no revision.
      ObjectId head = repository.resolve(Constants.HEAD);
      return new SubmoduleStatus(SubmoduleState.OK, head != null ? RevisionRef.of(head) : null);
    } finally {
      repository.close();
    }
  }

  @Nullable
  private SubmoduleListEntry getEntry(@NotNull FilePath path) {
    // The first entry with an equal path wins when the file lists a path twice.
    for (SubmoduleListEntry entry : entries) {
      if (entry.getPath().equals(path)) {
        return entry;
      }
    }
    return null;
  }

  @SneakyThrows
  static boolean isModified(@NotNull File directory) {
    Repository repository = openRepository(directory);
    if (repository == null) {
      return false;
    }
    try {
      return !new Git(repository).status().call().isClean();
    } finally {
      repository.close();
    }
  }

  @Nullable
  private static Repository openRepository(@NotNull File directory) throws IOException {
    // exists is used rather than isDirectory, since .git may be a directory or a file.
    if (!new File(directory, Constants.DOT_GIT).exists()) {
      return null;
    }
    return new FileRepositoryBuilder().setWorkTree(directory).setup().build();
  }
}
