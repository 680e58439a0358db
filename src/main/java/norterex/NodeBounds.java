package norterex;

/**
 * Where the row of a graph node is drawn: the node, the width of one lane, the row height and the
 * top left corner of the row.
 */
public final class NodeBounds {
    public final GraphNode node;
    public final int laneWidth;
    public final int rowHeight;
    public final int x;
    public final int y;

    public NodeBounds(final GraphNode node, final int laneWidth, final int rowHeight, final int x, final int y) {
        this.node = node;
        this.laneWidth = laneWidth;
        this.rowHeight = rowHeight;
        this.x = x;
        this.y = y;
    }
}
