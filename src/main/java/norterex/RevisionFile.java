package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One file of a revision log with its status.
 */
public interface RevisionFile {

  @NotNull
  FileSource getSource(boolean flag);

  @NotNull
  FileStatus getStatus();
}
