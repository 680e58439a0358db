package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A file of a Git project as the last refresh found it: its project path, its place in the
 * repository that holds it, its status and the index entry it had then.
 */
final class ProjectFile implements ProjectFileNode {
  @NotNull
  private final FilePath path;
  @NotNull
  private final FileSource location;
  @NotNull
  private final FileSource rootLocation;
  @NotNull
  private final FileStatus status;
  @Nullable
  private final IndexEntryInfo indexState;

  ProjectFile(@NotNull FilePath path, @NotNull FileSource location, @NotNull FileSource rootLocation, @NotNull FileStatus status,
              @Nullable IndexEntryInfo indexState) {
    this.path = path;
    this.location = location;
    this.rootLocation = rootLocation;
    this.status = status;
    this.indexState = indexState;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @NotNull
  public FileSource getRelativeLocation(boolean root) {
    return root ? rootLocation : location;
  }

  @NotNull
  public FileStatus getStatus() {
    return status;
  }

  @Nullable
  public IndexEntryInfo getIndexState() {
    return indexState;
  }

  @Override
  public String toString() {
    return path + " (" + status + ")";
  }
}
