package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Icons of running operations. Like {@link Images} they are transparent placeholders of the size
 * they are shown at.
 */
public final class ProgressIcons {

  private ProgressIcons() {
  }

  @NotNull
  public static Image getRunningIcon() {
    return Images.get("sync-running", 16, 16);
  }
}
