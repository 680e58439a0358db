package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The log a remote command writes to: every line goes on to the wrapped log, and flush flushes it.
 * The error lines are kept for the message of a failure.
 */
final class CommandLogWrapper extends ForwardingCommandLog {
    private final StringBuilder errors = new StringBuilder();

    private CommandLogWrapper(@NotNull CommandLog delegate) {
        super(delegate);
    }

    @NotNull
    public static CommandLogWrapper wrap(@NotNull CommandLog log) {
        return new CommandLogWrapper(log);
    }

    @Override
    public void error(@NotNull String message) {
        super.error(message);
        errors.append(message).append('\n');
    }

    /**
     * The error lines written so far; the fallback when there were none.
     */
    @NotNull
    String getErrors(@NotNull String fallback) {
        return errors.length() > 0 ? errors.toString().trim() : fallback;
    }
}
