package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out Log instances from an exchangeable factory. Until setFactory is called, the logs are
 * the application's log4j loggers from LoggerFactory.
 */
public abstract class LogFactory {

    private static LogFactory factory = new Log4jLogFactory();

    @NotNull
    public static Log getLog(@NotNull String name) {
        return factory.createLog(name);
    }

    /**
     * Only logs obtained afterwards come from the new factory.
     */
    public static void setFactory(@NotNull LogFactory newFactory) {
        factory = newFactory;
    }

    @NotNull
    protected abstract Log createLog(@NotNull String name);

    private static final class Log4jLogFactory extends LogFactory {
        @NotNull
        protected Log createLog(@NotNull String name) {
            return LoggerFactory.getLogger(name);
        }
    }
}
