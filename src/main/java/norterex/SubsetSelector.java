/*
 * Picks nodes in sorted order that are linked to a start set. While walking the sorted list, a
 * node matches when it or its parent is in the set. Its edges are then added to the set so later
 * nodes can match. Given a start node, nodes before it still grow the set, but only nodes from it
 * onward are returned.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SubsetSelector extends GraphSorter implements NodeSelector {
    public List selectNodes(Set set, GraphNode3 automask, EdgeLookup lookup) {
        if (set == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (lookup == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        // Works on a copy, so the caller's set is not changed.
        set = new HashSet<>(set);
        List<GraphNode3> result = new ArrayList<>();
        boolean collecting = automask == null;
        for (GraphNode3 node : (List<GraphNode3>) getSortedNodes()) {
            assert node != null;
            // Once collecting starts it stays on for the rest of the walk.
            if (node == automask || automask == null)
                collecting = true;
            if (!isInSetOrParent(set, node))
                continue;
            List edges = lookup.getEdges(node);
            // Edges are added even before collecting starts, so earlier nodes can pull in later
            // ones.
            set.addAll(edges);
            if (!collecting)
                continue;
            result.add(node);
        }
        if (result == null) throw new IllegalStateException("@NotNull method must not return null");
        return result;
    }

    private boolean isInSetOrParent(Set set, GraphNode3 node) {
        if (set.contains(node))
            return true;
        GraphNode3 parent = node.getParent();
        return parent != null && set.contains(parent);
    }
}
