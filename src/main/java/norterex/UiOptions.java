package norterex;

/**
 * Whether a user is there to answer dialogs. Without one (a headless run) dialogs start with
 * their OK action disabled.
 */
final class UiOptions {
  private UiOptions() {
  }

  static boolean isInteractive() {
    return !Boolean.getBoolean("java.awt.headless");
  }
}
