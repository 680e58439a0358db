package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The state of a file as the file table shows it, with what changed in a modified file: its
 * content, only its line endings, or its file mode. The state is null when none is known.
 */
public final class FileChangeInfo {
  /**
   * For files outside a repository's last refresh.
   */
  public static final FileChangeInfo UNKNOWN = new FileChangeInfo(null, false, false, false);

  @Nullable
  private final FileState status;
  private final boolean contentChanged;
  private final boolean eolChanged;
  private final boolean fileModeChanged;

  public FileChangeInfo(@Nullable FileState status, boolean contentChanged, boolean eolChanged, boolean fileModeChanged) {
    this.status = status;
    this.contentChanged = contentChanged;
    this.eolChanged = eolChanged;
    this.fileModeChanged = fileModeChanged;
  }

  /**
   * The table's state for the status git reported. The report does not tell line ending or file
   * mode changes apart, so a modified file counts as changed in content.
   */
  @NotNull
  public static FileChangeInfo of(@NotNull FileStatus status) {
    if (status == FileStatus.MODIFIED || status == FileStatus.CONFLICT) {
      return new FileChangeInfo(FileState.MODIFIED, true, false, false);
    }
    if (status == FileStatus.ADDED || status == FileStatus.COPIED) {
      return new FileChangeInfo(FileState.ADDED, false, false, false);
    }
    if (status == FileStatus.REMOVED) {
      return new FileChangeInfo(FileState.REMOVED, false, false, false);
    }
    if (status == FileStatus.MISSING) {
      return new FileChangeInfo(FileState.MISSING, false, false, false);
    }
    if (status == FileStatus.UNTRACKED) {
      return new FileChangeInfo(FileState.UNVERSIONED, false, false, false);
    }
    if (status == FileStatus.IGNORED) {
      return new FileChangeInfo(FileState.IGNORED, false, false, false);
    }
    return new FileChangeInfo(FileState.UNCHANGED, false, false, false);
  }

  @Nullable
  public FileState getStatus() {
    return status;
  }

  public boolean isContentChanged() {
    return contentChanged;
  }

  public boolean isEolChanged() {
    return eolChanged;
  }

  public boolean isFileModeChanged() {
    return fileModeChanged;
  }
}
