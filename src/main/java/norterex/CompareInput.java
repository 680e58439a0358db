package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * One side of a file compare: the file shown, its title, where it came from, and, for an editable
 * side, the target its edited content is written to.
 */
public interface CompareInput {
  File getFile();

  String getTitle();

  /**
   * The target edited content is written to, or null for a read-only side.
   */
  @Nullable
  FileTypeInfo getFileTypeInfo();

  FileSource getRevisionSource();

  @Nullable
  BinaryContent getBinaryContent();

  @Nullable
  FileSource getFileSource();
}
