/*
 * Orders path entries by the hidden flag, then the directory flag, then the name. The hidden
 * comparison is reversed relative to the directory one.
 */
package norterex;

import java.util.Comparator;

class PathComparator implements Comparator {
    final PathCompletion owner;
    
    PathComparator(final PathCompletion owner) {
        this.owner = owner;
    }
    
    public int compareEntries(final PathEntry x, final PathEntry y) {
        // The hidden flag decides first, so names only matter between entries whose two flags are
        // equal.
        if (x.hidden != y.hidden) {
            return -ObjectUtils.compareBooleans(x.hidden, y.hidden);
        }
        if (x.directory != y.directory) {
            return ObjectUtils.compareBooleans(x.directory, y.directory);
        }
        return ObjectUtils.compareStrings(x.name, y.name);
    }
    
    public int compare(final Object o1, final Object o2) {
        return this.compareEntries((PathEntry) o1, (PathEntry) o2);
    }
}
