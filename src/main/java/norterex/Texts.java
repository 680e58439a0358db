package norterex;

/**
 * Texts of the submodule check-out confirmation and of the submodule update page.
 */
public final class Texts {

  private Texts() {
  }

  /**
   * The details shown below the unregister question.
   */
  public static String checkoutButton() {
    return "The submodule is removed from the index and from .gitmodules; its files stay in the working tree.";
  }

  /**
   * The unregister question for the submodule the node stands for.
   */
  public static String formatName(RepoNode node) {
    return "Do you want to unregister the submodule '" + node.getPath().getDisplayName() + "'?";
  }

  public static String submoduleHelp() {
    return "git.submodule.update";
  }
}
