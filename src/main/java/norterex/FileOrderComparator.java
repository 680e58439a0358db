/*
 * Orders file items by the position of their key in a given list. A key missing from the list gets
 * index -1 and sorts before every listed key, so keys found at 2 and at -1 put the second item
 * first.
 */
package norterex;

import java.util.Comparator;
import java.util.List;

class FileOrderComparator implements Comparator {
    final List order;
    final ChangedFilesCalculator owner;

    FileOrderComparator(final ChangedFilesCalculator owner, final List order) {
        this.owner = owner;
        this.order = order;
    }

    public int compareItems(final FileItem first, final FileItem second) {
        return ObjectUtils.compare(this.order.indexOf(first.getKey()), this.order.indexOf(second.getKey()));
    }

    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareItems((FileItem)o, (FileItem)o2);
    }
}
