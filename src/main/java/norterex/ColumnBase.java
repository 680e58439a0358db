package norterex;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Column showing a date of each row in the display format of the context, its date (with the
 * time) and time in the default formats of the locale. Rows without a date show no text.
 */
public abstract class ColumnBase<T> extends ColumnRenderer<T> {
    @NotNull
    private final DateFormats context;

    protected ColumnBase(String title, @NotNull DateFormats context) {
        super(title);
        this.context = context;
    }

    protected abstract Date getCommitDate(T item);

    @Override
    public String getText(T item) {
        final Date date = getCommitDate(item);
        if (date == null) {
            return "";
        }
        return context.getFormatter().format(date, new DateStringFormatter() {
            public String formatDate(Date value) {
                return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(value);
            }

            public String formatTime(Date value) {
                return DateFormat.getTimeInstance(DateFormat.SHORT).format(value);
            }
        });
    }
}
