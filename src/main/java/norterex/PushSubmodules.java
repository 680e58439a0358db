package norterex;

import java.io.File;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The submodules of a repository pushed along with it: git push first pushes the submodule commits
 * the pushed commits refer to and which their remotes do not have yet.
 */
final class PushSubmodules {

  /**
   * Only the push of a single repository that registers submodules takes its submodules along.
   */
  static boolean applies(@NotNull Set repositories) {
    return repositories.size() == 1 && hasSubmodules(((GitRepository) repositories.iterator().next()).getDirectory());
  }

  /**
   * Null when the repository registers no submodules.
   */
  static PushSubmodules forRemote(@NotNull GitRepository repository, @NotNull RepositoryFilter repositories, @NotNull DetailsSettings executor) {
    return hasSubmodules(repository.getDirectory()) ? new PushSubmodules() : null;
  }

  private static boolean hasSubmodules(@NotNull File directory) {
    return new File(directory, ".gitmodules").isFile();
  }

  private PushSubmodules() {
  }

  /**
   * The argument git push gets for it.
   */
  @NotNull
  public String getArgument() {
    return "--recurse-submodules=on-demand";
  }
}
