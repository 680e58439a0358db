/*
 * Orders windows by title through ObjectUtils.compare. The raw compare casts both arguments, so
 * elements that are not windows throw ClassCastException.
 */
package norterex;

import java.util.Comparator;

final class WindowTitleComparator implements Comparator {
  public int compareTitles(ManagedWindow window1, ManagedWindow window2) {
    String title1 = window1.getTitle();
    String title2 = window2.getTitle();
    return ObjectUtils.compare(title1, title2);
  }

  public int compare(Object o1, Object o2) {
    return compareTitles((ManagedWindow)o1, (ManagedWindow)o2);
  }
}
