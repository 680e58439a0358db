package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The log that operations record what they do in.
 */
public final class OperationLog {
    private static final Log LOG = LogFactory.getLog("norterex.operation");

    public static void info(@NotNull String message) {
        LOG.info(message);
    }

    private OperationLog() {
    }
}
