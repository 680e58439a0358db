package norterex;

import java.text.DateFormat;

/**
 * Gives date columns the format their dates are shown with.
 */
public interface ColumnContext {

    DateFormat getDateFormat();
}
