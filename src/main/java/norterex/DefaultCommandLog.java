/*
 * Default command log. info drops its message once the null check passes, error forwards the
 * message to the shared CommandLog.LOG, and flush does nothing.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class DefaultCommandLog implements CommandLog {
    public void info(@NotNull String message) {
        if (message == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    public void error(@NotNull String message) {
        if (message == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            CommandLog.LOG.error(message);
        }
    }

    public void flush() {
    }
}
