package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Images of the project state: whether commits can be pushed, merged, both or neither. Like
 * {@link Images} they are transparent placeholders of the size they are shown at.
 */
public final class StatusImages {

  private StatusImages() {
  }

  @NotNull
  public static Image get(boolean pushable, boolean mergeable) {
    if (pushable && mergeable) {
      return Images.get("state-push-merge", 16, 16);
    }
    if (pushable) {
      return Images.get("state-push", 16, 16);
    }
    if (mergeable) {
      return Images.get("state-merge", 16, 16);
    }
    return Images.get("state-up-to-date", 16, 16);
  }
}
