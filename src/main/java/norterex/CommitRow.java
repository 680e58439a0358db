package norterex;

/**
 * One row of a commit graph table: the layout of its graph node plus the texts shown for it.
 */
public interface CommitRow {

    CommitLayout getNode();

    /**
     * The graph node this row shows.
     */
    GraphNode3 getCommit();

    String getName();

    String getMessage();

    /**
     * Longer text about the row for diagnostics.
     */
    String describe();
}
