/*
 * Gives subclasses read-only views of a node's package-private successor and predecessor lists.
 */
package norterex;

import java.util.List;

public abstract class NodeEdges {
    public final List getSuccessors(GraphNode3 node) {
        return node.getSuccessors();
    }

    public final List getPredecessors(GraphNode3 node) {
        return node.getPredecessors();
    }
}
