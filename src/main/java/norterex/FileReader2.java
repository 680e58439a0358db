package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The file on disk behind the file side of a merge or an editable compare.
 */
public final class FileReader2 {
  @NotNull
  private final File file;

  public FileReader2(@NotNull File file) {
    if (file == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.file = file;
  }

  @NotNull
  public File getFile() {
    return file;
  }
}
