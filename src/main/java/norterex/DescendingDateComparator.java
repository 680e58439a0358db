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

    public int compareDates(CommitItem e1, CommitItem e2) {
        // Negating the ascending comparison puts the newest timestamp first.
        return -ObjectUtils.compare(dateOf(e1), dateOf(e2));
    }

    // Entries without commit info have no date and sort last.
    private static java.util.Date dateOf(CommitItem entry) {
        CommitInfo info = entry.getInfo();
        return info != null ? info.getCommitDate() : null;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareDates((CommitItem) object1, (CommitItem) object2);
    }
}
