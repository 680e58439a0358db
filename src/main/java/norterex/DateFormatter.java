package norterex;

import java.text.DateFormat;

/**
 * Supplies the date format and the time format that dates are shown with.
 */
public interface DateFormatter {
    DateFormat getDateFormat();

    DateFormat getTimeFormat();
}
