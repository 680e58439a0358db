package norterex;

import java.io.File;

import com.miratra.dvcs.core.status.FileSystemEntry;
import org.jetbrains.annotations.NotNull;

/**
 * A listing placeholder for a path known from the index or the submodules but not (yet) seen on
 * disk. It does not exist; a disk entry for the same path replaces it.
 */
final class VirtualEntry implements FileSystemEntry {
  @NotNull
  private final FilePath workTreePath;
  @NotNull
  private final EntryType type;

  VirtualEntry(@NotNull FilePath workTreePath, @NotNull EntryType type) {
    this.workTreePath = workTreePath;
    this.type = type;
  }

  /**
   * Relative to the work tree root, which the placeholder does not know.
   */
  @NotNull
  public File getFile() {
    return new File(workTreePath.toOsPath());
  }

  @NotNull
  public FilePath getWorkTreePath() {
    return workTreePath;
  }

  @NotNull
  public EntryType getType() {
    return type;
  }

  public boolean exists() {
    return false;
  }

  public boolean canExecute() {
    return false;
  }

  public long getCreationTime() {
    return 0;
  }

  public long getLastModified() {
    return 0;
  }

  public long getSize() {
    return 0;
  }

  public String getLinkTarget() {
    return null;
  }
}
