package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Column showing a date of each row, in the short date and time format. It sorts by the dates
 * themselves; rows without a date show no text and sort first.
 */
public abstract class DateTableColumn extends TextColumn2 {
  private final DisplaySettings displaySettings = new DisplaySettings();

  protected abstract Date extractDate(Object row);

  /**
   * The repositories are those the rows' commits come from.
   */
  protected DateTableColumn(@NotNull String title, RepositoryList repositories) {
    super(title);
  }

  @Override
  public String getText(Object row) {
    Date date = extractDate(row);
    return date != null ? displaySettings.getDateFormat().format(date) : "";
  }

  @Override
  public int compare(Object left, Object right, boolean caseSensitive) {
    Date leftDate = extractDate(left);
    Date rightDate = extractDate(right);
    if (leftDate == rightDate) return 0;
    if (leftDate == null) return -1;
    if (rightDate == null) return 1;
    return leftDate.compareTo(rightDate);
  }
}
