package norterex;

/**
 * The source of the loggers, as the shared services hand it out.
 */
public interface LoggerSource {
}
