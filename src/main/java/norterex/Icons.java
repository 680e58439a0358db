package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Small icons for labels and buttons, and the stash dialog's banner image. Like {@link Images}
 * they are transparent placeholders of the size they are shown at.
 */
public final class Icons {

  private Icons() {
  }

  @NotNull
  public static Image getIdleImage() {
    return Images.get("idle", 16, 16);
  }

  @NotNull
  public static Image getBusyImage() {
    return Images.get("busy", 16, 16);
  }

  @NotNull
  public static Image getStashImage() {
    return Images.get("stash-banner", 48, 48);
  }

  @NotNull
  public static Image getSearchIcon() {
    return Images.get("search", 16, 16);
  }

  @NotNull
  public static Image getClearIcon() {
    return Images.get("clear-search", 16, 16);
  }

  @NotNull
  public static Image browseIcon() {
    return Images.get("browse", 16, 16);
  }

  @NotNull
  public static Image optionsIcon() {
    return Images.get("options", 16, 16);
  }

  @NotNull
  public static Image errorIcon() {
    return Images.get("error", 16, 16);
  }

  @NotNull
  public static Image warningIcon() {
    return Images.get("warning", 16, 16);
  }

  @NotNull
  public static Image infoIcon() {
    return Images.get("info", 16, 16);
  }

  @NotNull
  public static Image dismissIcon() {
    return Images.get("dismiss", 16, 16);
  }
}
