/*
 * Adapts the hg library's LogFacility calls onto one Log. Calls that take a format string expand
 * it with String.format before logging. Calls that take a Throwable pass the message and the
 * throwable through unchanged.
 */
package norterex;

import org.tmatesoft.hg.util.LogFacility;

/**
 * Sends hg library logging to the "norterex.hg.core" logger; sourceClass is ignored everywhere.
 */
class HgLogBridge implements LogFacility {
  /**
   * The level checks in isDebug and isInfo read this logger, so hg can skip building messages that
   * would be dropped.
   */
  private final Log logger = LogFactory.getLog("norterex.hg.core");

  public boolean isDebug() {
    return this.logger.isDebugEnabled();
  }

  public boolean isInfo() {
    return this.logger.isInfoEnabled();
  }

  public void debug(Class<?> sourceClass, String format, Object... args) {
    // String.format runs before the logger checks its level. A format string that does not fit its
    // arguments throws IllegalFormatException from here.
    this.logger.debug(String.format(format, args));
  }

  public void info(Class<?> sourceClass, String format, Object... args) {
    this.logger.info(String.format(format, args));
  }

  public void warn(Class<?> sourceClass, String format, Object... args) {
    this.logger.warn(String.format(format, args));
  }

  public void error(Class<?> sourceClass, String format, Object... args) {
    this.logger.error(String.format(format, args));
  }

  public void debug(Class<?> sourceClass, Throwable t, String message) {
    // The parameters arrive as (throwable, message); the logger takes them in the order (message,
    // throwable).
    this.logger.debug(message, t);
  }

  public void info(Class<?> sourceClass, Throwable t, String message) {
    this.logger.info(message, t);
  }

  public void warn(Class<?> sourceClass, Throwable t, String message) {
    this.logger.warn(message, t);
  }

  public void error(Class<?> sourceClass, Throwable t, String message) {
    this.logger.error(message, t);
  }
}
