package norterex;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The paths of the SVN submodules of a working tree, and the .gitsvnextmodules file that defines
 * them.
 */
public final class SvnSubmoduleIndex {
  private static final FilePath MODULES_FILE = FilePath.of(".gitsvnextmodules");

  @NotNull
  private final Set<FilePath> paths;

  private SvnSubmoduleIndex(@NotNull Set<FilePath> paths) {
    this.paths = paths;
  }

  @NotNull
  public static SvnSubmoduleIndex create(@NotNull File workTree, @NotNull GitConfigSource configSource) {
    Set<FilePath> paths = new HashSet<FilePath>();
    for (SubmoduleListEntry entry : SubmoduleList.load(workTree, configSource).getEntries()) {
      paths.add(entry.getPath());
    }
    return new SvnSubmoduleIndex(paths);
  }

  public boolean contains(@NotNull FilePath path) {
    return paths.contains(path);
  }

  /**
   * The file that defines the submodules; it is what changes in the parent when a submodule is
   * committed.
   */
  @NotNull
  public FilePath getFirst() {
    return MODULES_FILE;
  }
}
