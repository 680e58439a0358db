package norterex;

/**
 * Supplies the way dates are shown in commit tables and messages.
 */
public interface DateFormats {
    DateDisplayFormat getFormatter();
}
