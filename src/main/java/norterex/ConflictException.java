/*
 * Unchecked error carrying two sets; the paths are copied at construction while the conflicts set
 * is kept as passed, so its read-only view follows later changes by the caller.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ConflictException extends RuntimeException {
    private final Set paths;
    private final Set conflicts;

    public ConflictException(Set paths, Set conflicts) {
        this.paths = new HashSet(paths);
        this.conflicts = conflicts;
    }

    public Set getPaths() {
        return Collections.unmodifiableSet(paths);
    }

    public Set getConflicts() {
        return Collections.unmodifiableSet(conflicts);
    }
}
