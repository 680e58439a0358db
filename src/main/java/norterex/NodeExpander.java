/*
 * Expands an object into a collection; create returns EmptyExpander.
 */
package norterex;

import java.util.Collection;

public abstract class NodeExpander<T> {
    public static NodeExpander create() {
        return new EmptyExpander();
    }

    public abstract Collection expand(T obj);
}
