/*
 * Adapts graph nodes as a LayoutSource for the batch layouter and caches each node's CommitRow.
 * getLayout builds a row once per node. It asks the resolver for a CommitLayout, flagging whether
 * the node's ref is among the filter's included refs, then converts it with the provider. Later
 * calls return the cached row, so a node's row never changes while this cache lives; GraphLayouter
 * makes a new cache for each full layout. Parents come from the provider using the stored
 * EdgeLookup, and the Object overloads cast to GraphNode3 and delegate.
 */
package norterex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NodeLayoutCache implements LayoutSource {
    /**
     * The shown GraphNode3 overrides neither equals nor hashCode, so rows are keyed by node
     * identity.
     */
    private final Map nodeCache;
    private final LayoutProvider provider;
    private final EdgeLookup parents;
    private final RefFilter refs;

    public NodeLayoutCache(LayoutProvider provider, EdgeLookup parents, RefFilter refs) {
        if (provider == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (parents == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        nodeCache = new HashMap();
        this.provider = provider;
        this.parents = parents;
        this.refs = refs;
    }

    public CommitLayout getNodeLayout(GraphNode3 node, ItemResolver resolver) {
        CommitLayout layout = getLayout(node, resolver).getNode();
        if (layout == null) throw new IllegalStateException("@NotNull method must not return null");
        return layout;
    }

    public List getParents(GraphNode3 node) {
        return provider.lookupEdges(node, parents);
    }

    public boolean isResolved(GraphNode3 node) {
        return node.isResolved();
    }

    public int getIndex(GraphNode3 node) {
        return node.getIndex();
    }

    public CommitRow getLayout(GraphNode3 node, ItemResolver resolver) {
        CommitRow layout = (CommitRow) nodeCache.get(node);
        if (layout == null) {
            // The flag is false with no filter or when the node has no ref.
            boolean refd = refs != null && hasRef(node, refs);
            layout = provider.layoutOf(resolver.resolve(node, refd));
            nodeCache.put(node, layout);
        }
        if (layout == null) throw new IllegalStateException("@NotNull method must not return null");
        return layout;
    }

    private static boolean hasRef(GraphNode3 node, RefFilter filter) {
        if (filter == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        NamedLabel ref = node.getRef();
        if (ref == null)
            return false;
        // Membership is tested with the ref's label, not the ref itself.
        return filter.getIncludedRefs().contains(ref.getLabel());
    }

    /**
     * The Object overloads throw ClassCastException for anything that is not a GraphNode3.
     */
    public int getIndex(Object node) {
        return getIndex((GraphNode3) node);
    }

    public boolean isResolved(Object node) {
        return isResolved((GraphNode3) node);
    }

    public List getParents(Object node) {
        return getParents((GraphNode3) node);
    }

    public CommitLayout getNodeLayout(Object node, ItemResolver resolver) {
        return getNodeLayout((GraphNode3) node, resolver);
    }
}
