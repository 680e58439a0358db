package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The change of one file as the changes view shows it: its status and where its working-copy and
 * revision contents come from.
 */
public interface ChangeEntry {
  /**
   * True when no file stands behind this entry.
   */
  boolean isEmpty();

  FileStatus getStatus();

  /**
   * The working-copy side of the change.
   */
  @NotNull
  FileSource getSource();

  /**
   * The committed side of the change.
   */
  @NotNull
  FileSource getRevisionSource();
}
