/*
 * Picks nodes for an id set and finds nodes by id.
 */
package norterex;

import java.util.List;
import java.util.Set;

public interface NodeSelector {
    List selectNodes(Set set, GraphNode3 GraphNode, EdgeLookup lookup);

    GraphNode3 getNode(Label2 id);
}
