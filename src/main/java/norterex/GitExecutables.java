package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The git executable the application's Git clients run: the one configured in the Git settings.
 */
public final class GitExecutables {
  @NotNull
  private final GitSettings settings;

  public GitExecutables(@NotNull GitSettings settings) {
    this.settings = settings;
  }

  /**
   * Read on every call, so a changed preference applies to the next client created. Null when no
   * executable is configured.
   */
  @Nullable
  public File getDefault() {
    return settings.getExecutable();
  }
}
