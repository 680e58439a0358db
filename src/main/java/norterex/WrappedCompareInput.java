/*
 * Holds six values set once at construction and returns each unchanged through its getter, with no
 * checks or conversions. The file type info, binary content and file source may be null, and
 * callers must handle that. The revision source carries no null mark.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * A compare side made of the given values.
 */
public final class WrappedCompareInput implements CompareInput {
  private final File file;
  private final String title;
  private final FileTypeInfo fileTypeInfo;
  private final FileSource revisionSource;
  private final BinaryContent binaryContent;
  /**
   * A second FileSource next to revisionSource; unlike it, this one may be null.
   */
  private final FileSource fileSource;

  public WrappedCompareInput(File file, String title, @Nullable FileTypeInfo fileTypeInfo, FileSource revisionSource,
                             @Nullable BinaryContent binaryContent, @Nullable FileSource fileSource) {
    this.file = file;
    this.title = title;
    this.fileTypeInfo = fileTypeInfo;
    this.revisionSource = revisionSource;
    this.binaryContent = binaryContent;
    this.fileSource = fileSource;
  }

  public File getFile() {
    return file;
  }

  public String getTitle() {
    return title;
  }

  @Nullable
  public FileTypeInfo getFileTypeInfo() {
    return fileTypeInfo;
  }

  public FileSource getRevisionSource() {
    return revisionSource;
  }

  @Nullable
  public BinaryContent getBinaryContent() {
    return binaryContent;
  }

  @Nullable
  public FileSource getFileSource() {
    return fileSource;
  }
}
