package norterex;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A set kept in a list, for the few elements it usually holds. Iteration follows insertion order.
 */
public final class ArraySet extends AbstractSet {
    private final List elements = new ArrayList();

    public ArraySet() {
    }

    @Override
    public boolean add(Object o) {
        if (elements.contains(o))
            return false;
        return elements.add(o);
    }

    @Override
    public Iterator iterator() {
        return elements.iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }
}
