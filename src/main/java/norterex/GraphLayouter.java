/*
 * Lays out graph nodes into CommitRow rows and, across calls, reuses earlier work when the new
 * node list only extends the previous one. layout wraps the id set in a LayoutTask and lets the
 * Computation run it; the task selects nodes and calls layoutNodes. Between calls the class keeps
 * the rows already fixed, the trailing rows still pending, and the cache and batcher that produced
 * them. When getNewNodes confirms that the fixed prefix and the pending rows are unchanged, only
 * the tail from the first unfixed position is laid out again with the same cache. Otherwise
 * everything is redone with a fresh cache and batcher.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GraphLayouter {
    private static final Logger3 LOG = LoggerFactory.getLogger("norterex.log.graph");

    private final LayoutProvider provider;
    
    /**
     * Rows already fixed, in node order; their count is the start index of the next incremental
     * batch.
     */
    private List nodes;
    /**
     * Trailing rows laid out in the last batch but not yet fixed; the next call must find their
     * commits at the same positions.
     */
    private List pending;
    private NodeLayoutCache cache;
    private BatchLayouter batcher;

    public GraphLayouter(LayoutProvider provider) {
        this.provider = provider;
    }

    public List layout(Set set, Computation computation, RefFilter refFilter) {
        if (set == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (computation == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        return (List) computation.run(new LayoutTask(this, set, refFilter));
    }

    public List layoutNodes(EdgeLookup lookup, List nodes, RefFilter refFilter) {
        List newNodes = getNewNodes(nodes);
        // The incremental path needs an earlier run; getNewNodes returns null whenever the node
        // list no longer extends it.
        if (newNodes != null && batcher != null && cache != null) {
            LanePair pair = layoutBatch(lookup, newNodes, batcher, this.nodes.size(), cache);
            List newly = (List) pair.getFirst();
            this.nodes.addAll(newly);
            pending = (List) pair.getSecond();
            return this.nodes;
        }
        // A full layout drops every cached row, so earlier layouts cannot leak into the new one.
        cache = new NodeLayoutCache(provider, lookup, refFilter);
        batcher = new BatchLayouter(cache, new BatchConfig(100, BatchStrategy.create()));
        LanePair pair = layoutBatch(lookup, nodes, batcher, 0, cache);
        this.nodes = (List) pair.getFirst();
        pending = (List) pair.getSecond();
        return this.nodes;
    }

    private List getNewNodes(List nodes) {
        if (this.nodes == null)
            return null;
        // A shorter list cannot extend the fixed rows.
        if (nodes.size() < this.nodes.size()) {
            LOG.warn("No incremental layout possible, less nodes present.");
            return null;
        }
        for (int i = 0; i < this.nodes.size(); i++) {
            // Compared by identity, so the very same commit object must sit at each fixed
            // position.
            if (nodes.get(i) != ((CommitRow)this.nodes.get(i)).getCommit()) {
                LOG.warn("No incremental layout possible, change at " + nodes.get(i) + "/" + this.nodes.size() + " detected.");
                return null;
            }
        }
        int startIndex = this.nodes.size();
        // Pending rows must also match in place, e.g. with 50 fixed and 7 pending, positions 50 to
        // 56 must hold those 7 commits in order.
        for (int i = 0; i < pending.size(); i++) {
            if (startIndex + i >= nodes.size() || nodes.get(startIndex + i) != ((CommitRow)pending.get(i)).getCommit()) {
                LOG.warn("No incremental layout possible, change in trailing lines detected at " + pending.get(i) + "/" + i + " detected.");
                return null;
            }
        }
        // The new batch starts right after the fixed rows and so includes the pending ones again;
        // it is a view on the caller's list.
        List newNodes = nodes.subList(this.nodes.size(), nodes.size());
        LOG.warn("Incrementally layouting " + newNodes.size() + " nodes (" + nodes.size() + " fixed)");
        return newNodes;
    }

    private static LanePair layoutBatch(EdgeLookup lookup, List nodes, BatchLayouter batcher, int startIndex, NodeLayoutCache resolver) {
        List layouted = new ArrayList();
        int nodeCount = nodes.size();
        Set remaining = new HashSet();
        GraphNode3 node;
        // Collects every node of this batch so parent checks can tell whether a parent is laid out
        // in the same batch.
        for (Iterator nodeIter = nodes.iterator() ; nodeIter.hasNext() ; remaining.add(node))
            node = (GraphNode3)nodeIter.next();

        boolean complete;
        int j;
        complete = true;
        for (j = 0; j < nodeCount; j++) {
            node = (GraphNode3)nodes.get(j);
            // A node with a missing or unresolved parent makes the batch incomplete; the loop
            // stops only inside the last 100 positions, e.g. with 500 nodes a gap at 450 stops it
            // while a gap at 300 does not.
            if (!allParentsPresent(node, remaining, lookup)) {
                complete = false;
                if (j > nodeCount - 100)
                    break;
            }
            CommitRow layout = resolver.getLayout(node, batcher);
            int index = ((GraphNode) layout.getNode()).getRow();
            // A row already placed must sit at its absolute position startIndex + j, otherwise the
            // layout is inconsistent and an exception is thrown.
            if (index != -1 && index != startIndex + j)
                throw new CgRuntimeException(index + "\n" + layout.getName() + "\n" + layout.describe());
            layouted.add(layout);
        }
        LOG.warn("Given " + nodes.size() + " nodes, node at " + layouted.size() + " is not stable anymore.");

        int freezeLimit = 7;
        // An incomplete batch of at most 7 rows fixes nothing and keeps nothing pending.
        if (layouted.size() <= freezeLimit && !complete)
            return new LanePair(new ArrayList(), new ArrayList());

        // In an incomplete batch the last 7 rows stay pending, e.g. 20 laid out gives 13 fixed and
        // 7 pending; a complete batch fixes them all.
        List pending = complete ? Collections.emptyList() : layouted.subList(layouted.size() - freezeLimit, layouted.size());
        List newlyLayouted = layouted.subList(0, layouted.size() - pending.size());
        // The batcher is told which rows are final and which still follow, starting at the
        // absolute index.
        batcher.fix(newlyLayouted, pending, startIndex);
        return new LanePair(newlyLayouted, pending);
    }

    /**
     * True only when every edge returned by lookup is resolved and in the batch set; a node with
     * no edges counts as present.
     */
    private static boolean allParentsPresent(GraphNode3 node, Set set, EdgeLookup lookup) {
        if (node == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (lookup == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        List parents = lookup.getEdges(node);
        for (Iterator it = parents.iterator(); it.hasNext();) {
            GraphNode3 parent = (GraphNode3) it.next();
            if (!parent.isResolved() || !set.contains(parent))
                return false;
        }
        return true;
    }
}
