/*
 * Turns logging off. createLog returns the same log for every name, and that log's methods discard
 * all messages and exceptions.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Factory for a disabled logging: every log drops all messages.
 */
public final class NullLoggerFactory extends LogFactory {

    /**
     * One instance serves all names because NullLog holds no state.
     */
    private static final Log NULL_LOG = new NullLog();

    @NotNull
    protected Log createLog(@NotNull String name) {
        return NULL_LOG;
    }

    private static final class NullLog implements Log {
        /**
         * Returning false lets callers that check the level first skip building the message at
         * all.
         */
        public boolean isDebugEnabled() {
            return false;
        }

        public boolean isInfoEnabled() {
            return false;
        }

        public void debug(Object message) {}

        public void debug(Object message, Throwable t) {}

        public void info(Object message) {}

        public void info(Object message, Throwable t) {}

        public void warn(Object message) {}

        public void warn(Object message, Throwable t) {}

        public void error(Object message) {}

        public void error(Object message, Throwable t) {}
    }
}
