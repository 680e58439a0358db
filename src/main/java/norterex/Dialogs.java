package norterex;

/**
 * Titles and labels of the submodule dialogs and of the jobs they start. The application's start
 * class is one too: it is handed to the setup page.
 */
public class Dialogs {

  protected Dialogs() {
  }

  /**
   * Title of the reset confirmation and of the reset job.
   */
  public static String getShell() {
    return "Reset Submodule";
  }

  /**
   * Title of the update job and of the dialog shown when it is done.
   */
  public static String getOwnerShell() {
    return "Update Submodules";
  }

  public static String getResetLabel() {
    return "Reset";
  }
}
