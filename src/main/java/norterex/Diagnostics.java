package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Developer notes left in the code (open questions, things to do). Each note is logged together
 * with the code location it was left at.
 */
public final class Diagnostics {

    private static final Logger3 LOG = LoggerFactory.getLogger("norterex.diagnostics");

    private Diagnostics() {
    }

    public static void trace(@NotNull String note) {
        if (LOG.isTraceEnabled()) {
            LOG.trace(format(note));
        }
    }

    public static void debug(@NotNull String note) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(format(note));
        }
    }

    public static void todo(@NotNull String note) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("TODO " + format(note));
        }
    }

    public static void info(@NotNull String note) {
        if (LOG.isInfoEnabled()) {
            LOG.info(format(note));
        }
    }

    public static void warn(@NotNull String note) {
        LOG.warn(format(note));
    }

    /**
     * Notes the thread a location is reached on, where the code is unsure about it.
     */
    public static void checkThread() {
        if (LOG.isDebugEnabled()) {
            LOG.debug(format("thread '" + Thread.currentThread().getName() + "'"));
        }
    }

    private static String format(String note) {
        // 0 is format, 1 the public method, 2 its caller
        final StackTraceElement[] stack = new Throwable().getStackTrace();
        final String location = stack.length > 2 ? stack[2].toString() : "?";
        return note.length() > 0 ? location + ": " + note : location;
    }
}
