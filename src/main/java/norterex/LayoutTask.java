/*
 * Task that GraphLayouter.layout hands to a Computation. execute asks the selector for the nodes
 * of the stored id set, passing no start node. It then lays those nodes out through the owning
 * GraphLayouter, whose incremental state persists across tasks.
 */
package norterex;

import java.util.List;
import java.util.Set;

class LayoutTask implements Task2 {
    final Set ids;
    final RefFilter refs;
    final GraphLayouter owner;

    LayoutTask(GraphLayouter owner, Set ids, RefFilter refs) {
        this.owner = owner;
        this.ids = ids;
        this.refs = refs;
    }

    public List execute(EdgeLookup lookup, NodeSelector selector) {
        if (lookup == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (selector == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        // With a null start node, SubsetSelector collects from the first sorted node.
        List nodes = selector.selectNodes(ids, null, lookup);
        List layouted = owner.layoutNodes(lookup, nodes, refs);
        if (layouted == null) throw new IllegalStateException("@NotNull method must not return null");
        return layouted;
    }
}
