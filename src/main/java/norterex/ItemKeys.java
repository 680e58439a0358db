package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ItemKeys {

    /**
     * Returns the distinct items of the given rows; every element must be a ListItem2 or a graph node. An empty
     * collection gives an empty set.
     */
    public static Set collectKeys(@NotNull Collection items) {
        Set keys = new HashSet();
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            Object u = i.next();
            // The log window hands in the graph nodes themselves; a node's key is its id.
            keys.add(u instanceof GraphNode3 ? ((GraphNode3)u).getId() : ((ListItem2)u).getItem());
        }
        if ( keys == null )
            throw new IllegalStateException( "@NotNull method must not return null" );
        return keys;
    }
}
