package norterex;

/**
 * The strings of the Finder reveal action.
 */
public final class FinderStrings {

  /**
   * Returns the menu label of the Finder action.
   *
   * @return the label of the Finder action.
   */

  public static String getFinderLabel() {

    // Both labels share one string, so changing getRevealLabel changes this one too.
    return getRevealLabel();
  }

  /**
   * Returns the menu tooltip of the Finder action.
   *
   * @return the tooltip of the Finder action.
   */

  public static String getFinderTooltip() {

    return "Reveal the selected file or directory in the Finder.";
  }

  /**
   * Returns the menu label of the reveal item.
   *
   * @return the label of the reveal item.
   */

  public static String getRevealLabel() {

    return "Reveal in Finder";
  }
}
