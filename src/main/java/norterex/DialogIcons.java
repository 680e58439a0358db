package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * The banner icons of the dialogs: one for dialogs that ask for input in a form, one for dialogs
 * that offer a list to choose from.
 */
public final class DialogIcons {

  private DialogIcons() {
  }

  @NotNull
  public static Image getFormIcon() {
    return Images.get("form-banner", 48, 48);
  }

  @NotNull
  public static Image getListIcon() {
    return Images.get("list-banner", 48, 48);
  }
}
