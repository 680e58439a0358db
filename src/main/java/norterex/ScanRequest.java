package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A request to scan one location of a repository for changes; the status collector walks the
 * locations of the requests it is given.
 */
final class ScanRequest implements StatusEntry {
  @NotNull
  private final FileSource source;
  @NotNull
  private final Phase phase;

  ScanRequest(@NotNull FileSource source, @NotNull Phase phase) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (phase == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.source = source;
    this.phase = phase;
  }

  @NotNull
  public FilePath getPath() {
    return source.getPath();
  }

  /**
   * A scanned location is one the repository tracks.
   */
  @NotNull
  public FileStatusKind getStatus() {
    return FileStatusKind.TRACKED;
  }

  @NotNull
  public FileSource getSource(boolean flag) {
    return source;
  }
}
