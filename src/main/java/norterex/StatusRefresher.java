package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Makes a repository see the changes a Git command made outside of it: the index is read again and
 * JGit rescans refs and index, telling its listeners what changed.
 */
public final class StatusRefresher {

  private StatusRefresher() {
  }

  public static void refresh(@NotNull LocalRepository repository) throws BaseAppException {
    repository.getIndex(true);
    try {
      repository.getRepository().scanForRepoChanges();
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
  }
}
