package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The view settings of the compare preview; holds the text of the menu item that configures them.
 */
public final class PreviewSettings {

  private PreviewSettings() {
  }

  @NotNull
  public static String getTitle() {
    return Messages.get("View Settings");
  }
}
