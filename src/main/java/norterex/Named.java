/*
 * Items that have a name, plus a shared comparator that orders them by name.
 */
package norterex;

public interface Named {
    String getName();

    NameComparator2 nameOrder = new NameComparator2();
}
