package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The line from a commit down to one of its parents. It leaves the child's dot, runs in its lane
 * through the rows between and ends at the parent's dot. Until the parent row is laid out only the
 * parent commit is known.
 */
final class GraphEdge implements GraphRow {
    @NotNull
    private final GraphNode child;
    private final Object parentCommit;
    private final LaneKey laneKey;
    private GraphNode parent;

    GraphEdge(@NotNull GraphNode child, Object parentCommit, int lane) {
        if (child == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        this.child = child;
        this.parentCommit = parentCommit;
        this.laneKey = new LaneKey(lane);
    }

    @NotNull
    public GraphNode getChild() {
        return child;
    }

    public Object getParentCommit() {
        return parentCommit;
    }

    public void setParent(GraphNode parent) {
        this.parent = parent;
    }

    public int columnOf(GraphNode node) {
        if (node == child) {
            return child.getColumn();
        }
        if (node == parent) {
            return parent.getColumn();
        }
        return laneKey.getOrder();
    }

    /**
     * Lines of this layout always end at a loaded row or run on, so they carry no arrows.
     */
    public ArrowType arrowTypeOf(GraphNode node) {
        return ArrowType.NONE;
    }

    /**
     * In the child's row the line goes from the dot down into its lane, in the parent's row from
     * its lane into the dot, and in the rows between straight down its lane.
     */
    public void renderTo(GraphNode node, NodeBounds bounds, PathSink sink) {
        List lanes = parent != null ? Collections.singletonList(parent) : Collections.emptyList();
        sink.renderRow(this, lanes);
        float top = bounds.y;
        float middle = bounds.y + bounds.rowHeight / 2;
        float bottom = bounds.y + bounds.rowHeight;
        float laneX = centerOf(laneKey.getOrder(), bounds);
        if (node == child) {
            float x = centerOf(child.getColumn(), bounds);
            sink.moveTo2(x, middle);
            if (x == laneX) {
                sink.lineTo2(laneX, bottom);
            } else {
                sink.cubicTo2(x, bottom, laneX, middle, laneX, bottom);
            }
        } else if (node == parent) {
            float x = centerOf(parent.getColumn(), bounds);
            sink.moveTo2(laneX, top);
            if (x == laneX) {
                sink.lineTo2(x, middle);
            } else {
                sink.cubicTo2(laneX, middle, x, top, x, middle);
            }
        } else {
            sink.moveTo2(laneX, top);
            sink.lineTo2(laneX, bottom);
        }
    }

    public CommitLayout getNode() {
        return child;
    }

    public RefEntry getUp() {
        return null;
    }

    public RefEntry getDown() {
        return null;
    }

    public LaneKey getLaneKey() {
        return laneKey;
    }

    private static float centerOf(int column, NodeBounds bounds) {
        return bounds.x + column * bounds.laneWidth + bounds.laneWidth / 2;
    }

    @Override
    public String toString() {
        return "lane " + laneKey;
    }
}
