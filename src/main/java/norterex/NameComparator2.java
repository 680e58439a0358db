/*
 * Compares Named objects by their names in String natural order, with null objects placed before
 * all others.
 */
package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.Nullable;

/**
 * Orders by name; null sorts first.
 */
final public class NameComparator2 implements Comparator {
    public int compareNames(@Nullable final Named o1, @Nullable final Named o2) {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        } else {
            // The order is case-sensitive and lexical, and a null name here throws
            // NullPointerException.
            return o1.getName().compareTo(o2.getName());
        }
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        // Any argument that is not Named makes the cast throw ClassCastException.
        return compareNames((Named) o1, (Named) o2);
    }
}
