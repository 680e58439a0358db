package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Icons of finished sync operations. Like {@link Images} they are transparent placeholders of the
 * size they are shown at.
 */
public final class StatusIcons {

  private StatusIcons() {
  }

  @NotNull
  public static Image getActiveIcon() {
    return Images.get("sync-active", 16, 16);
  }

  @NotNull
  public static Image getFailedIcon() {
    return Images.get("sync-failed", 16, 16);
  }

  @NotNull
  public static Image getDoneIcon() {
    return Images.get("sync-done", 16, 16);
  }
}
