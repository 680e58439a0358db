package norterex;

/**
 * The log of the Mercurial operations (pull, push, update).
 */
final class HgLog {
    private static final Logger3 LOG = LoggerFactory.getLogger("norterex.hg.operation");

    private HgLog() {
    }

    public static void debug(String message) {
        LOG.debug(message);
    }

    public static void info(String message) {
        LOG.info(message);
    }

    public static void warn(String message) {
        LOG.warn(message);
    }
}
