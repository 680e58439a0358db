package norterex;

/**
 * Git entry filter that says "yes" (accepts a value) for any entry.
 */
public class AcceptAllFilter implements EntryFilter {
    /**
     * Ignores its argument, so even null matches.
     */
    public boolean matches(CommitInfo commit) {
        return true;
    }
}
