package norterex;

/**
 * Texts of the submodule check-out confirmation and of the submodule update page.
 */
public final class Texts {

  private Texts() {
  }

  /**
   * The details shown below the check-out question.
   */
  public static String checkoutButton() {
    return "The submodule will be checked out at the commit recorded in its parent repository.";
  }

  public static String submoduleHelp() {
    return "Updates the submodules to the commits recorded in their parent repository.";
  }
}
