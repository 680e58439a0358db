package norterex;

/**
 * Called for each changeset of a log walk; returning false stops the walk.
 */
public interface ChangesetFilter {

    boolean accept(ChangesetInfo2 changeset) throws AppException;
}
