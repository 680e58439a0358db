package norterex;

/**
 * The strings of the resolve action.
 */
public final class ResolveText {

  private ResolveText() {
  }

  /**
   * Returns the name of the resolve action, as used on its button.
   */
  public static String getActionName() {
    return "Resolve";
  }
}
