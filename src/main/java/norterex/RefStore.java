package norterex;

/**
 * The store of a repository the ref reader takes the refs' links from, as handed to
 * {@link RefTracker#refresh}.
 */
public interface RefStore {
}
