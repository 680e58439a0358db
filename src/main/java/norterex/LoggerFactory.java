/*
 * Wraps log4j loggers in the application's Logger3 interface. getLogger builds a new wrapper on
 * each call around the log4j logger of that name, so wrappers made for the same name share one
 * underlying logger and its level. Every wrapper method forwards straight to the log4j method of
 * the same name. configure leaves reading and applying the new configuration wholly to its input.
 */
package norterex;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Creates the application's loggers. They write through log4j, which is configured once from the
 * log4j.properties of the settings directory.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    @NotNull
    public static Logger3 getLogger(@NotNull String name) {
        return new Log4jLogger(Logger.getLogger(name));
    }

    /**
     * Replaces the current log4j configuration with the one read from input.
     */
    public static void configure(@NotNull FileInput input) {
        input.apply();
    }

    private static final class Log4jLogger implements Logger3 {
        private final Logger logger;

        Log4jLogger(Logger logger) {
            this.logger = logger;
        }

        /**
         * The trace calls come from Logger3, which adds them to Log, and map to log4j's trace
         * level.
         */
        public boolean isTraceEnabled() {
            return logger.isTraceEnabled();
        }

        public boolean isDebugEnabled() {
            return logger.isDebugEnabled();
        }

        public boolean isInfoEnabled() {
            return logger.isInfoEnabled();
        }

        public void trace(Object message) {
            logger.trace(message);
        }

        public void debug(Object message) {
            logger.debug(message);
        }

        public void debug(Object message, Throwable t) {
            logger.debug(message, t);
        }

        public void info(Object message) {
            logger.info(message);
        }

        public void info(Object message, Throwable t) {
            logger.info(message, t);
        }

        public void warn(Object message) {
            logger.warn(message);
        }

        public void warn(Object message, Throwable t) {
            logger.warn(message, t);
        }

        public void error(Object message) {
            logger.error(message);
        }

        public void error(Object message, Throwable t) {
            logger.error(message, t);
        }

        @Override
        public String toString() {
            // Shows the name with the effective level, which log4j takes from the nearest ancestor
            // that has a level set, for example "norterex.task (INFO)".
            return logger.getName() + " (" + logger.getEffectiveLevel() + ")";
        }
    }
}
