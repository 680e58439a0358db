package norterex;

import java.util.Date;

/**
 * How a date is shown, given the formatter for its date and time parts.
 */
public interface DateDisplayFormat {
    String format(Date date, DateStringFormatter formatter);
}
