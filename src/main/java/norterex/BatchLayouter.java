package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Assigns lanes to the graph nodes, one node after the other in row order. A node takes the lane of
 * its first child whose line continues to it, else the first free lane. Its first parent line
 * continues in the node's lane, further parent lines take free lanes. A line keeps its lane until
 * its parent is reached, so lines to parents that are not loaded run on to the last row.
 */
final class BatchLayouter implements ItemResolver {
    @NotNull
    private final LayoutSource source;
    @NotNull
    private final BatchConfig config;
    /**
     * One slot per lane: the line running in it towards its parent, or null while the lane is free.
     */
    private final List<GraphEdge> lanes;

    BatchLayouter(@NotNull LayoutSource source, @NotNull BatchConfig config) {
        if (source == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (config == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        this.source = source;
        this.config = config;
        this.lanes = new ArrayList<GraphEdge>(config.getInitialLanes());
    }

    /**
     * Lays out the next row. Must be called once per node, in row order; NodeLayoutCache keeps the
     * result. The flag marks a node with a ref, which is drawn full width.
     */
    public CommitLayout resolve(Object item, boolean flag) {
        GraphNode node = new GraphNode(item, flag);
        int column = -1;
        // The rightmost lane any line of this row takes; the ref labels start after it.
        int widest = 0;
        for (int lane = 0; lane < lanes.size(); lane++) {
            GraphEdge edge = lanes.get(lane);
            if (edge == null) {
                continue;
            }
            node.addLine(edge);
            widest = lane;
            if (edge.getParentCommit() == item) {
                // The line ends here and frees its lane.
                edge.setParent(node);
                edge.getChild().link(node, false);
                lanes.set(lane, null);
                if (column == -1) {
                    column = lane;
                }
            }
        }
        if (column == -1) {
            column = config.getStrategy().findFreeLane(lanes);
        }
        node.setColumn(column);
        widest = Math.max(widest, column);

        List parents = source.getParents(item);
        for (int i = 0; i < parents.size(); i++) {
            int lane = i == 0 ? column : config.getStrategy().findFreeLane(lanes);
            GraphEdge edge = new GraphEdge(node, parents.get(i), lane);
            while (lanes.size() <= lane) {
                lanes.add(null);
            }
            lanes.set(lane, edge);
            node.addLine(edge);
            widest = Math.max(widest, lane);
        }
        node.setIndent(widest);
        return node;
    }

    /**
     * Numbers the rows that will not change any more, from the absolute position of the first one.
     * The pending rows stay unnumbered until a later batch fixes them.
     */
    public void fix(@NotNull List fixed, @NotNull List pending, int startIndex) {
        for (int i = 0; i < fixed.size(); i++) {
            ((GraphNode) ((CommitRow) fixed.get(i)).getNode()).setRow(startIndex + i);
        }
    }
}
