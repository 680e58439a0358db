/*
 * Abstract RepoManager whose open builds a MercurialRepo tied to this manager, and whose close
 * drops that repository's handle through reset.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public abstract class BaseRepoManager implements RepoManager {
  @NotNull
  public MercurialRepo open(@NotNull File dir) throws BaseAppException {
    MercurialRepo repo = MercurialRepo.open(dir, this);

    return repo;
  }

  public void close(@NotNull MercurialRepo repo) {
    repo.reset();
  }
}
