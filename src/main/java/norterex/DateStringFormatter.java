package norterex;

import java.util.Date;

/**
 * Turns a date into the text of its date part and into the text of its time part.
 */
public interface DateStringFormatter {
    String formatDate(Date value);

    String formatTime(Date value);
}
