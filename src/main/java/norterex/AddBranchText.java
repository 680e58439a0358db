/*
 * Supplies the fixed user-visible strings for the add-branch dialog and its overwrite
 * confirmation.
 */
package norterex;

public final class AddBranchText {

  public static String description() {
    return "Add branch to current HEAD commit";
  }

  public static String namePrompt() {
    return "Enter the name of the local branch to create.";
  }

  public static String label() {
    return "Branch";
  }
  
  public static String title() {
    return "Add Branch";
  }

  public static String switchTitle() {
    return "Add Branch & Switch";
  }
  
  public static String nameHint() {
    return "Enter the name of the local branch.";
  }

  /**
   * Quotes the name as given. For example, feature gives "The branch 'feature' already exists."
   */
  public static String overwriteWarning( String branchName ) {
    return "The branch '" + branchName + "' already exists. Do you want to overwrite it?";
  }

  /**
   * Builds the hint from the shared cancel label, so the text names that button by the common
   * label.
   */
  public static String differentNameHint() {
    return "Click '" + Messages.cancelLabel() + "' to choose a different branch name.";
  }

  public static String overwriteLabel() {
    return "Overwrite";
  }

}
