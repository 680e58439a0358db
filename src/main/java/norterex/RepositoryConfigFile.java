package norterex;

import org.eclipse.jgit.lib.Config;
import lombok.SneakyThrows;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * The submodule fetch setting of a repository's Git config, read once.
 */
public final class RepositoryConfigFile {

  @NotNull
  private final Config config;

  private RepositoryConfigFile(@NotNull Config config) {
    this.config = config;
  }

  @NotNull
  public static RepositoryConfigFile of(@NotNull Repository repository) {
    if (repository == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    return new RepositoryConfigFile(repository.getConfig());
  }

  /**
   * The config of the repository at the path, read now.
   */
  @NotNull
  @SneakyThrows
  public static RepositoryConfigFile of(@NotNull RepositoryPath repository) {
    Repository opened = new FileRepositoryBuilder().setWorkTree(repository.getDirectory()).setup().build();
    try {
      return new RepositoryConfigFile(opened.getConfig());
    } finally {
      opened.close();
    }
  }

  /**
   * True when fetch.recurseSubmodules is set to on-demand.
   */
  public boolean isEnabled() {
    return "on-demand".equalsIgnoreCase(this.config.getString("fetch", null, "recurseSubmodules"));
  }
}
