package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One entry of a directory listing: the file on disk, its repository path and the attributes read
 * when it was listed.
 */
public final class FileEntry implements ChangeEntry, SelectedItem {
  @NotNull
  private final File file;
  @NotNull
  private final FilePath path;
  @NotNull
  private final FileKind type;
  private final boolean exists;
  private final long lastModified;
  private final long length;
  private final boolean unixMode;
  @Nullable
  private final String linkTarget;
  @NotNull
  private final FileChangeInfo fileStatus;

  /**
   * lastModified is in milliseconds. linkTarget is only set for symbolic links.
   */
  public FileEntry(@NotNull File file, @NotNull FilePath path, @NotNull FileKind type, boolean exists, long lastModified, long length,
                   boolean unixMode, @Nullable String linkTarget) {
    this(file, path, type, exists, lastModified, length, unixMode, linkTarget, FileChangeInfo.UNKNOWN);
  }

  /**
   * fileStatus is the state the last refresh found for the file.
   */
  public FileEntry(@NotNull File file, @NotNull FilePath path, @NotNull FileKind type, boolean exists, long lastModified, long length,
                   boolean unixMode, @Nullable String linkTarget, @NotNull FileChangeInfo fileStatus) {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (path == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (type == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.file = file;
    this.path = path;
    this.type = type;
    this.exists = exists;
    this.lastModified = lastModified;
    this.length = length;
    this.unixMode = unixMode;
    this.linkTarget = linkTarget;
    this.fileStatus = fileStatus;
  }

  @NotNull
  public File getFile() {
    return file;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @NotNull
  public FileKind getType() {
    return type;
  }

  public boolean exists() {
    return exists;
  }

  public long getLastModified() {
    return lastModified;
  }

  public long getLength() {
    return length;
  }

  /**
   * Whether the file carries the executable bit.
   */
  public boolean isUnixMode() {
    return unixMode;
  }

  @Nullable
  public String getLinkTarget() {
    return linkTarget;
  }

  /**
   * The state the last refresh found for the file.
   */
  @NotNull
  public FileChangeInfo getFileStatus() {
    return fileStatus;
  }

  public boolean isEmpty() {
    return false;
  }

  /**
   * The status the last refresh reported for the file; null when it reported none.
   */
  public FileStatus getStatus() {
    return fileStatus.getChange();
  }

  /**
   * The file in the working copy whose root its repository path is relative to.
   */
  @NotNull
  public FileSource getSource() {
    File root = file;
    for (FilePath p = path; p != null && !p.isRoot(); p = p.getParent()) {
      root = root.getParentFile();
    }
    return new FileSource(new LocalRepositoryPath(root), path);
  }

  @NotNull
  public FileSource getRevisionSource() {
    return getSource();
  }

  /**
   * As the smart open action sees the entry: its working-copy file and repository path.
   */
  @NotNull
  public FileSource toSource(boolean flag) {
    return getSource();
  }

  @NotNull
  public FilePath get(boolean flag) {
    return path;
  }

  @Override
  public String toString() {
    return path + " (" + type + ")";
  }
}
