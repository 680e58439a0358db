/*
 * Opens and closes LocalRepository objects for working trees. open wraps the given directory
 * together with this factory and the subclass's base directory, which may be null. close hands a
 * repository back so its JGit repository is closed.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GitWorkspaceFactory implements WorkspaceFactory {

  @Nullable
  protected abstract File getBaseDir();

  @NotNull
  public LocalRepository open(@NotNull File workTree) {
    if (workTree == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // getBaseDir is called again on every open, so each repository gets the value current at that
    // moment.
    LocalRepository repository = new LocalRepository(workTree, this, getBaseDir());
    return repository;
  }

  /**
   * Only the JGit repository is closed; it is reopened lazily on next use.
   */
  public void close(@NotNull LocalRepository repository) {
    if (repository == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    repository.closeRepository();
  }
}
