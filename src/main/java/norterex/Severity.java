package norterex;

/**
 * Severity of a notification.
 */
public enum Severity {
    INFO,
    WARNING,
    ERROR
}
