package norterex;

/**
 * Logging facade handed out by LogFactory. Messages are objects, as in log4j; each level also
 * takes a throwable whose stack trace is logged with the message.
 */
public interface Log {

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    void debug(Object message);

    void debug(Object message, Throwable t);

    void info(Object message);

    void info(Object message, Throwable t);

    void warn(Object message);

    void warn(Object message, Throwable t);

    void error(Object message);

    void error(Object message, Throwable t);
}
