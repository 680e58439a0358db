package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Writes command messages to the application log.
 */
final class Console {

  private static final Log LOG = LogFactory.getLog("norterex.console");

  private Console() {
  }

  public static void log(@NotNull String message) {
    LOG.info(message);
  }
}
