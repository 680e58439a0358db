/*
 * Supplies a node's edges and converts a CommitLayout into a row.
 */
package norterex;

import java.util.List;

public interface LayoutProvider {
    List lookupEdges(GraphNode3 node, EdgeLookup lookup);
    
    CommitRow layoutOf(CommitLayout layout);
}
