package norterex;

/**
 * The strings of the show in folder action, which is offered outside macOS.
 */
public final class Captions {

  private Captions() {
  }

  public static String getShowInFolderLabel() {
    return "Show in Folder";
  }

  public static String getShowInFolderTooltip() {
    return "Show the selected file or directory in its folder.";
  }
}
