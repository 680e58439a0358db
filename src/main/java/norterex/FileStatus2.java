package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The status found for one directory of a working copy during a status walk.
 */
public final class FileStatus2 {
  @NotNull
  private final FilePath repository;
  private final String key;
  @NotNull
  private final FileStatusKind kind;

  /**
   * key is the directory's name as found on disk.
   */
  public FileStatus2(@NotNull FilePath repository, String key, @NotNull FileStatusKind kind) {
    if (repository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (kind == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.repository = repository;
    this.key = key;
    this.kind = kind;
  }

  /**
   * The directory's path relative to the repository root.
   */
  @NotNull
  public FilePath getRepository() {
    return repository;
  }

  @NotNull
  public FileStatusKind getKind() {
    return kind;
  }

  @Override
  public String toString() {
    return repository + " (" + key + "): " + kind;
  }
}
