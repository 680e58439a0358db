/*
 * Opens MercurialRepo instances for directories and takes them back when a repository is closed.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface RepoManager {
  @NotNull
  MercurialRepo open(@NotNull File dir) throws BaseAppException;

  void close(@NotNull MercurialRepo repo);
}
