package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * The icon of a file's change kind. Like {@link Images} the icons are transparent placeholders of
 * the size they are shown at.
 */
public enum StatusIcon {
  UNTRACKED("untracked"),
  MODIFIED("modified"),
  ADDED("added"),
  DELETED("deleted"),
  RENAMED("renamed"),
  COPIED("copied"),
  METADATA_MODIFIED("metadata-modified");

  @NotNull
  private final String key;

  StatusIcon(@NotNull String key) {
    this.key = key;
  }

  @NotNull
  public Image getImage() {
    return Images.get("file-" + key, 16, 16);
  }
}
