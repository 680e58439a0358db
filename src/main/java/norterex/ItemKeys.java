package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ItemKeys {

    /**
     * Returns the distinct items of the given rows; every element must be a ListItem2. An empty
     * collection gives an empty set.
     */
    public static Set collectKeys(@NotNull Collection items) {
        Set keys = new HashSet();
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            ListItem2 u = (ListItem2)i.next();
            keys.add(u.getItem());
        }
        if ( keys == null )
            throw new IllegalStateException( "@NotNull method must not return null" );
        return keys;
    }
}
