/*
 * Returns a node's edges, which the layout code treats as its parent nodes.
 */
package norterex;

import java.util.List;

public interface EdgeLookup {
    List getEdges(Object obj);
}
