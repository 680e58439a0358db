package norterex;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * How dates are shown: in the short date and time format of the default locale.
 */
public final class DisplaySettings implements DateFormats, DateFormatter, ColumnContext {

	@NotNull
	public DateFormat getDateFormat() {
		// DateFormat is not thread safe, so every call gets its own instance.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	}

	@NotNull
	public DateFormat getTimeFormat() {
		return DateFormat.getTimeInstance(DateFormat.SHORT);
	}

	/**
	 * Writes a date in the date form the caller's formatter gives, which holds the time too.
	 */
	@NotNull
	public DateDisplayFormat getFormatter() {
		return new DateDisplayFormat() {
			public String format(Date date, DateStringFormatter formatter) {
				return formatter.formatDate(date);
			}
		};
	}
}
