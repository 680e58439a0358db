package norterex;

/**
 * Told about every changeset a history walk passes; retain is false for a changeset the walk
 * leaves out.
 */
public interface ChangesetListener {

    void onChangeset(ChangesetInfo2 changeset, boolean retain);
}
