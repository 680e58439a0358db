/*
 * Holds the configured hg executable file, which callers read and replace through the getter and
 * setter and which is saved to and restored from persisted state under one key.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The location of the hg executable. Null means none is set.
 */
public final class HgConfig implements Persistable {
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

  /**
   * The key here must stay identical to the one readFrom uses, or a saved location is not found
   * again on load.
   */
  public void writeTo(@NotNull StateWriter writer) throws StateException {
    StateHelper.write(writer, "hgExecutable", executable);
  }

  /**
   * The current value is passed along to StateHelper.read as well as the key.
   */
  public void readFrom(@NotNull StateReader reader) throws StateException {
    executable = StateHelper.read(reader, "hgExecutable", executable);
  }
}
