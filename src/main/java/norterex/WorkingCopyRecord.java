package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The status of one working copy file as found by a status walk, with its index entry and the
 * file's mode, time stamp and size.
 */
final class WorkingCopyRecord {
  private final FilePath repository;
  private final String kind;
  private final StatusRecord status;
  private final DirstateEntry entry;
  private final boolean executable;
  private final long time;
  private final long size;

  /**
   * entry is null for files the index does not hold.
   */
  WorkingCopyRecord(@NotNull FilePath repository, String kind, @NotNull StatusRecord status, @Nullable DirstateEntry entry, boolean executable, long time, long size) {
    this.repository = repository;
    this.kind = kind;
    this.status = status;
    this.entry = entry;
    this.executable = executable;
    this.time = time;
    this.size = size;
  }

  /**
   * The file's path in the repository.
   */
  @NotNull
  public FilePath getRepository() {
    return repository;
  }

  public String getKind() {
    return kind;
  }

  @NotNull
  public StatusRecord getStatus() {
    return status;
  }

  @Nullable
  public DirstateEntry getEntry() {
    return entry;
  }

  public boolean isExecutable() {
    return executable;
  }

  public long getTime() {
    return time;
  }

  public long getSize() {
    return size;
  }
}
