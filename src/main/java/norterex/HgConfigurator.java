package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The repository manager of the Mercurial sessions, created with the configured hg settings.
 */
public final class HgConfigurator extends BaseRepoManager {
  @NotNull
  private final HgConfig config;

  public HgConfigurator(@NotNull HgConfig config) {
    this.config = config;
  }
}
