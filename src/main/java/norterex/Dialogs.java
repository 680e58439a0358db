package norterex;

/**
 * Titles and labels of the submodule dialogs and of the jobs they start.
 */
public final class Dialogs {

  private Dialogs() {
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
