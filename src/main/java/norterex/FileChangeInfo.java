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
  @Nullable
  private final FileStatus change;

  public FileChangeInfo(@Nullable FileState status, boolean contentChanged, boolean eolChanged, boolean fileModeChanged) {
    this(status, contentChanged, eolChanged, fileModeChanged, null);
  }

  private FileChangeInfo(@Nullable FileState status, boolean contentChanged, boolean eolChanged, boolean fileModeChanged, @Nullable FileStatus change) {
    this.status = status;
    this.contentChanged = contentChanged;
    this.eolChanged = eolChanged;
    this.fileModeChanged = fileModeChanged;
    this.change = change;
  }

  /**
   * The table's state for the status git or hg reported. The report does not tell line ending or
   * file mode changes apart, so a modified file counts as changed in content.
   */
  @NotNull
  public static FileChangeInfo of(@NotNull FileStatus status) {
    FileState state = FileState.UNCHANGED;
    if (status == FileStatus.MODIFIED || status == FileStatus.CONFLICT) {
      state = FileState.MODIFIED;
    } else if (status == FileStatus.ADDED || status == FileStatus.COPIED) {
      state = FileState.ADDED;
    } else if (status == FileStatus.REMOVED) {
      state = FileState.REMOVED;
    } else if (status == FileStatus.MISSING) {
      state = FileState.MISSING;
    } else if (status == FileStatus.UNTRACKED) {
      state = FileState.UNVERSIONED;
    } else if (status == FileStatus.IGNORED) {
      state = FileState.IGNORED;
    }
    return new FileChangeInfo(state, state == FileState.MODIFIED, false, false, status);
  }

  /**
   * The status reported for the file (a conflict, for example); null when none was.
   */
  @Nullable
  public FileStatus getChange() {
    return change;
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
