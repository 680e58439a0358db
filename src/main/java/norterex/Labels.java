/*
 * Supplies fixed English strings for dialog titles, labels and help-page identifiers, one static
 * getter each; every call returns the same literal.
 */
package norterex;

public final class Labels {
  public static String conflictLabel() {
    return "Conflict";
  }

  public static String resetToDefaultsLabel() {
    return "Reset to Defaults";
  }

  public static String getSaveStashTitle() {
    return "Save Stash";
  }

  /**
   * The help page of the save stash dialog.
   */
  public static String getSaveStashHelp() {
    return "git.stash.save";
  }

  public static String getCommitsTitle() {
    return "Drop Stashes";
  }

  /**
   * The help page of the drop stashes dialog.
   */
  public static String getCommitsHelp() {
    return "git.stash.drop";
  }

  public static String getConfirmLabel() {
    return "Drop";
  }

  public static String getWildcards() {
    return "Wildcards:";
  }

  public static String getPatternHelp() {
    return "? matches one arbitrary character, * any number of arbitrary characters. Separate multiple patterns by comma.";
  }
}
