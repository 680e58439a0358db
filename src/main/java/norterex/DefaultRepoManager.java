/*
 * Concrete RepoManager that behaves like BaseRepoManager: open creates a MercurialRepo that is
 * closed back through this manager, and close resets its handle.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class DefaultRepoManager implements RepoManager {
  public DefaultRepoManager() {
  }

  @NotNull
  public MercurialRepo open(@NotNull File dir) throws BaseAppException {
    MercurialRepo repo = MercurialRepo.open(dir, this);

    return repo;
  }

  public void close(@NotNull MercurialRepo repo) {
    repo.reset();
  }
}
