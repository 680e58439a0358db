/*
 * Holds a set of paths as given, null included; EMPTY wraps an empty set.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

public class PathSetHolder implements PathSetMarker {
    public final static PathSetHolder EMPTY = new PathSetHolder(Collections.emptySet());
    private final Set paths;

    public PathSetHolder(Set paths) {
        this.paths = paths;
    }
}
