package norterex;

/**
 * What a file change did to the watched entry: it was added (the file exists after the change) or
 * removed (it exists no more).
 */
final class FileInfo {
  private final boolean added;
  private final boolean removed;

  FileInfo(boolean added, boolean removed) {
    this.added = added;
    this.removed = removed;
  }

  public boolean isAdded() {
    return added;
  }

  public boolean isRemoved() {
    return removed;
  }
}
