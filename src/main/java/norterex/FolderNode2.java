/*
 * A folder node in the change tree. It reports itself as a folder, so ChangeImages casts to this
 * type to read its status kind for the icon.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class FolderNode2 extends NodeBase {
  private FileStatusKind folder;

  public FolderNode2() {
  }

  @Override
  public boolean isFolder() {
    return true;
  }

  /**
   * Throws IllegalStateException instead of returning null while the kind is unset.
   */
  @NotNull
  public FileStatusKind getFolder() {
    FileStatusKind folder = this.folder;
    if (folder == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return folder;
  }
}
