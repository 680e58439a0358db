package norterex;

import java.io.File;

/**
 * The files and documents of one conflict merge, shared by the views of the merge. The sides come
 * in the order base, left, right; the merge file is where the result goes.
 */
public final class ConflictState {
  private final File baseFile;
  private final String baseName;
  private final File leftFile;
  private final String leftName;
  private final File mergeFile;
  private final String mergeName;
  private final File rightFile;
  private final Identifiable baseDocument;
  private final Identifiable leftDocument;
  private final Identifiable mergeDocument;
  private final Identifiable rightDocument;

  public ConflictState(File baseFile, String baseName, File leftFile, String leftName, File mergeFile, String mergeName, File rightFile,
                       Identifiable baseDocument, Identifiable leftDocument, Identifiable mergeDocument, Identifiable rightDocument) {
    this.baseFile = baseFile;
    this.baseName = baseName;
    this.leftFile = leftFile;
    this.leftName = leftName;
    this.mergeFile = mergeFile;
    this.mergeName = mergeName;
    this.rightFile = rightFile;
    this.baseDocument = baseDocument;
    this.leftDocument = leftDocument;
    this.mergeDocument = mergeDocument;
    this.rightDocument = rightDocument;
  }

  public File getBaseFile() {
    return baseFile;
  }

  public File getMergeFile() {
    return mergeFile;
  }

  public Identifiable getMergeDocument() {
    return mergeDocument;
  }

  public Identifiable getBaseDocument() {
    return baseDocument;
  }

  public File getLeftFile() {
    return leftFile;
  }

  public Identifiable getLeftDocument() {
    return leftDocument;
  }

  public File getRightFile() {
    return rightFile;
  }

  public Identifiable getRightDocument() {
    return rightDocument;
  }

  /**
   * The first side, the base.
   */
  public File getFirst() {
    return baseFile;
  }

  /**
   * The second side, the left one.
   */
  public File getSecond() {
    return leftFile;
  }

  /**
   * The third side, the right one.
   */
  public File getThird() {
    return rightFile;
  }
}
