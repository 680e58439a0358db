package norterex;

/**
 * Trace lines of the refresh path, written to their own log at debug level.
 */
final class Tracer {
    private static final Log LOG = LogFactory.getLog("norterex.trace");

    private Tracer() {
    }

    public static void trace(String message) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(message);
        }
    }
}
