package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * The banner images of the pull, push and merge dialogs, drawn at the banner size of the other
 * dialogs.
 */
public final class DialogImages {
  private DialogImages() {
  }

  @NotNull
  public static Image pullIcon() {
    return Images.get("pull-banner", 48, 48);
  }

  @NotNull
  public static Image pushIcon() {
    return Images.get("push-banner", 48, 48);
  }

  @NotNull
  public static Image getMergeImage() {
    return Images.get("merge-banner", 48, 48);
  }

  @NotNull
  public static Image addBranchIcon() {
    return Images.get("add-branch-banner", 48, 48);
  }

  @NotNull
  public static Image getDialogImage() {
    return Images.get("dialog-banner", 48, 48);
  }

  @NotNull
  public static Image getWelcomeImage() {
    return Images.get("welcome-banner", 48, 48);
  }
}
