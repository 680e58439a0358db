/*
 * Orders repository entries by the position of their sort key in a given list, such as the
 * root-path order ChangedFilesCalculator captures before editing the group. Keys that are not
 * listed get -1 and sort first.
 */
package norterex;

import java.util.Comparator;
import java.util.List;

class ItemOrderComparator implements Comparator {
    final List order;
    final ChangedFilesCalculator owner;

    ItemOrderComparator(final ChangedFilesCalculator owner, final List order) {
        this.owner = owner;
        this.order = order;
    }

    public int compareItems(final RepositoryEntry first, final RepositoryEntry second) {
        return ObjectUtils.compare(this.order.indexOf(first.getSortKey()), this.order.indexOf(second.getSortKey()));
    }

    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareItems((RepositoryEntry)o, (RepositoryEntry)o2);
    }
}
