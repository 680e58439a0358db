package norterex;

/**
 * Logger of the application, as handed out by LoggerFactory. It adds the trace level to Log.
 */
public interface Logger3 extends Log {

    boolean isTraceEnabled();

    void trace(Object message);
}
