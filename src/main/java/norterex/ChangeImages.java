/*
 * Chooses the icon for a change-tree node: folders by their status kind and path, and files by
 * their file status. It is a stateless singleton reached through INSTANCE.
 */
package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

public class ChangeImages implements ImageProvider {
  @NotNull
  public static final ImageProvider INSTANCE = new ChangeImages();

  private ChangeImages() {
  }

  /**
   * The cast follows isFolder, so a folder node must be a FolderNode2 and any other node a
   * FileNode2. A null icon lookup throws IllegalStateException instead of returning null.
   */
  @NotNull
  public Image getImage(@NotNull NodeBase node) {
    Image image;
    if (node.isFolder()) {
      image = FolderIcons.of(((FolderNode2) node).getFolder()).get(false, node.getSource().getPath());
      if (image != null) {
        return image;
      }
    } else {
      image = FileIcons.of(((FileNode2) node).getFile()).get();
      if (image != null) {
        return image;
      }
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }
}
