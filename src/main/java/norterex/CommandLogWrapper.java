package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The log a remote command writes to: every line goes on to the wrapped log, and flush flushes it.
 */
final class CommandLogWrapper extends ForwardingCommandLog {

    private CommandLogWrapper(@NotNull CommandLog delegate) {
        super(delegate);
    }

    @NotNull
    public static CommandLog wrap(@NotNull CommandLog log) {
        return new CommandLogWrapper(log);
    }
}
