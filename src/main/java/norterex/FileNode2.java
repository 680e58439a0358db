/*
 * A leaf node in the change tree that carries the file's status beside the source held by
 * NodeBase. isFolder is always false, which ChangeImages relies on when it casts a node to this
 * type.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class FileNode2 extends NodeBase {
  private final FileStatus file;

  public FileNode2(@NotNull FileSource source, @NotNull FileStatus file) {
    super(source);
    this.file = file;
  }

  @Override
  public boolean isFolder() {
    return false;
  }

  @NotNull
  public FileStatus getFile() {
    FileStatus file = this.file;
    if (file == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return file;
  }
}
