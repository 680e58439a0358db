package norterex;

/**
 * Sleeping for a number of seconds. An interrupt ends the sleep early and stays set on the thread.
 */
public final class DelayUtil {
  private DelayUtil() {
  }

  public static void sleep(double seconds) {
    try {
      Thread.sleep((long)(seconds * 1000));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
