package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The location chosen on the setup page next to the git executable. Null means none is set.
 */
public final class PathSettings implements Persistable {
  @Nullable
  private File file;

  public PathSettings() {
  }

  @Nullable
  public File getPathFile() {
    return file;
  }

  public void setFile(@Nullable File file) {
    this.file = file;
  }

  public void writeTo(@NotNull StateWriter writer) throws StateException {
    StateHelper.write(writer, "pathFile", file);
  }

  public void readFrom(@NotNull StateReader reader) throws StateException {
    file = StateHelper.read(reader, "pathFile", file);
  }
}
