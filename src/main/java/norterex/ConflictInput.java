package norterex;

import java.io.File;

/**
 * A file in conflict: the contents of its base, left and right sides with their names, and the
 * working file the merge result goes to.
 */
public interface ConflictInput {

  File getBaseContent();

  String getBaseName();

  File getLeftContent();

  String getLeftName();

  File getRightContent();

  File getMergeFile();

  String getMergeName();

  FileSource getFileSource();
}
