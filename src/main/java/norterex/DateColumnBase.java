package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Column showing a date of each row, in the date format of the context. It sorts by the dates
 * themselves; rows without a date show no text and sort first.
 */
public abstract class DateColumnBase extends TextColumn2 {
  @NotNull
  private final ColumnContext context;

  protected DateColumnBase(String title, @NotNull ColumnContext context) {
    super(title);
    this.context = context;
  }

  protected abstract Date getDate(Object item);

  @Override
  public String getText(Object item) {
    Date date = getDate(item);
    return date != null ? context.getDateFormat().format(date) : "";
  }

  @Override
  public int compare(Object left, Object right, boolean caseSensitive) {
    Date leftDate = getDate(left);
    Date rightDate = getDate(right);
    if (leftDate == rightDate) return 0;
    if (leftDate == null) return -1;
    if (rightDate == null) return 1;
    return leftDate.compareTo(rightDate);
  }
}
