package norterex;

import java.text.DateFormat;

/**
 * Supplies the date format and the time format that dates are shown with.
 */
public interface DateFormatter extends ColumnContext {
    DateFormat getDateFormat();

    DateFormat getTimeFormat();
}
