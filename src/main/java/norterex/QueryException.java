package norterex;

import java.util.Set;

/**
 * The status query was interrupted before it covered the whole tree. It carries the paths found
 * so far and the conflicts met on the way.
 */
public class QueryException extends BaseAppException {
    private final Set paths;
    private final Set conflicts;

    public QueryException(Set paths, Set conflicts) {
        this.paths = paths;
        this.conflicts = conflicts;
    }
}
