package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * The location of the hg executable. Null means none is set.
 */
public final class HgConfig {
  @Nullable
  private File executable;

  public HgConfig() {
  }

  @Nullable
  public File getExecutable() {
    return executable;
  }

  public void setExecutable(@Nullable File executable) {
    this.executable = executable;
  }
}
