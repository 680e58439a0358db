package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Icons of the previous and next change commands of the preview.
 */
public final class NavigationIcons {

  private NavigationIcons() {
  }

  @NotNull
  public static Image previous() {
    return Images.get("change-previous", 16, 16);
  }

  @NotNull
  public static Image next() {
    return Images.get("change-next", 16, 16);
  }
}
