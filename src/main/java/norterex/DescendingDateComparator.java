package norterex;

import java.util.Comparator;

/**
 * Sorts log entries in descending order.
 */
class DescendingDateComparator implements Comparator {
    final LogController owner;

    DescendingDateComparator(LogController controller) {
        owner = controller;
    }

    public int compareDates(LogEntry e1, LogEntry e2) {
        // Negating the ascending comparison puts the newest timestamp first.
        return -ObjectUtils.compare(e1.getHeader().getTimestamp(), e2.getHeader().getTimestamp());
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareDates((LogEntry) object1, (LogEntry) object2);
    }
}
