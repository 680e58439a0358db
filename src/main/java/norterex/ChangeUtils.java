package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers for the file change events a watcher delivers.
 */
final class ChangeUtils {

  private ChangeUtils() {
  }

  /**
   * A file changed in place was neither added nor removed. Otherwise the file's existence decides:
   * a file that exists after the change was added, one that is gone was removed.
   */
  @NotNull
  public static FileInfo describe(@NotNull FileChangeEvent event) {
    if (event == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    File file = event.getFile();
    boolean exists = file.exists();
    return new FileInfo(exists && !event.isModified(), !exists);
  }
}
