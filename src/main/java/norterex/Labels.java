package norterex;

/**
 * Fixed English labels.
 */
public final class Labels {
  public static String conflictLabel() {
    return "Conflict";
  }

  public static String resetToDefaultsLabel() {
    return "Reset to Defaults";
  }
}
