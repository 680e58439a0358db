/*
 * NodeExpander whose expand returns an empty list for any input.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;

final class EmptyExpander extends NodeExpander {
    @Override
    public Collection expand(Object obj) {
        return Collections.emptyList();
    }
}
