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

  /**
   * The check-out question for the submodule the node stands for.
   */
  public static String formatName(RepoNode node) {
    return "Do you want to check out the submodule '" + node.getPath().getDisplayName() + "'?";
  }

  public static String submoduleHelp() {
    return "git.submodule.update";
  }
}
