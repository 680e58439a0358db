/*
 * Wraps a root directory and maps repository-relative file paths onto it. Equality and hashing go
 * by the directory alone, so two instances for an equal File act as the same key.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A repository known only by its root directory on disk.
 */
public final class LocalRepositoryPath implements RepositoryPath {

  @NotNull
  private final File directory;

  public LocalRepositoryPath(@NotNull File directory) {
    if (directory == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.directory = directory;
  }

  @NotNull
  public File getDirectory() {
    return this.directory;
  }

  @NotNull
  public File resolveFile(@NotNull FilePath path) {
    if (path == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The root path maps to the directory itself; any other path is appended below it in the
    // operating system's form.
    return path.isRoot() ? this.directory : new File(this.directory, path.toOsPath());
  }

  /**
   * Paths are already relative to this directory, so they stay as they are.
   */
  public FilePath resolvePath(FilePath path) {
    return path;
  }

  @Override
  public boolean equals(Object o) {
    // File equality compares path names, so two differently spelled paths to one directory are not
    // equal here.
    return o instanceof LocalRepositoryPath && this.directory.equals(((LocalRepositoryPath) o).directory);
  }

  @Override
  public int hashCode() {
    return this.directory.hashCode();
  }

  @Override
  public String toString() {
    return this.directory.getPath();
  }
}
