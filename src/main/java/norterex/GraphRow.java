package norterex;

/**
 * One line of the commit graph. It passes through the rows of several nodes, each at its own
 * column, and renders its segment for a given node.
 */
public interface GraphRow {

    /**
     * The column this line takes in the row of the given node.
     */
    int columnOf(GraphNode node);

    /**
     * The arrow drawn for this line in the row of the given node.
     */
    ArrowType arrowTypeOf(GraphNode node);

    /**
     * Adds the paths of this line within the bounds of the given node's row to the sink.
     */
    void renderTo(GraphNode node, NodeBounds bounds, PathSink sink);

    /**
     * The node this line belongs to, or null.
     */
    CommitLayout getNode();

    /**
     * The ref the line's upward arrow points to.
     */
    RefEntry getUp();

    /**
     * The ref the line's downward arrow points to.
     */
    RefEntry getDown();

    /**
     * The lane of this line; the lines of a row are ordered by it.
     */
    LaneKey getLaneKey();
}
