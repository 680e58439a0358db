/*
 * Stateless comparator of ref labels by full name, shared through INSTANCE, which the static
 * initializer sets. Elements of any other type throw ClassCastException.
 */
package norterex;

import java.util.Comparator;

public class NameComparator implements Comparator {
    public static NameComparator INSTANCE;

    /**
     * Private, so INSTANCE is the only instance.
     */
    private NameComparator() {
    }

    public int compareNames(final RefLabel2 first, final RefLabel2 second) {
        return ObjectUtils.compare((Comparable)first.getFullName(), (Comparable)second.getFullName());
    }

    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareNames((RefLabel2)o, (RefLabel2)o2);
    }

    static {
        NameComparator.INSTANCE = new NameComparator();
    }
}
