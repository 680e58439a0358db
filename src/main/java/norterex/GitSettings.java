package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * The location of the git executable. Null means none is set.
 */
public final class GitSettings {
  @Nullable
  private File executable;

  public GitSettings() {
  }

  @Nullable
  public File getExecutable() {
    return executable;
  }

  public void setExecutable(@Nullable File executable) {
    this.executable = executable;
  }
}
