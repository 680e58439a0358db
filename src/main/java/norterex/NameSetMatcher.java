/*
 * Matches status records whose status value is in a given set; a null set becomes empty, so EMPTY
 * and null match nothing.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

public final class NameSetMatcher implements EntryMatcher {
    public static final NameSetMatcher EMPTY = new NameSetMatcher(Collections.emptySet());
    private final Set names;

    public NameSetMatcher(Set names) {
        this.names = names != null ? names : Collections.emptySet();
    }

    public boolean matches(StatusRecord status) {
        return status != null && this.names.contains(status.getStatus());
    }
}
