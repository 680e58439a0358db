/*
 * Node of the commit graph that carries an optional id and fallback name, an optional ref, a sort
 * index, an optional parent, and successor and predecessor links. linkTo records an edge on both
 * ends without duplicates and, when the target gains a new predecessor, passes that list to the
 * subclass's collectInEdges. The index and links are read by GraphSorter, while ref and parent are
 * set through NodeLinker via package-private setters. getTime gives the value GraphSorter sorts
 * by.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GraphNode3 {
    private final List predecessors = new ArrayList();
    private final List successors = new ArrayList();

    private final Label2 id;
    private final String fallbackName;
    private NamedLabel ref;
    /**
     * -1 means not placed; GraphSorter skips such nodes when walking edges.
     */
    private int index = -1;
    private GraphNode3 parent;

    protected abstract long getTime();

    protected abstract void collectInEdges(List list);

    protected GraphNode3(Label2 id, String fallbackName) {
        // A node needs an id or a fallback name, and may have both.
        Assertions.isTrue(id != null || fallbackName != null);
        this.id = id;
        this.fallbackName = fallbackName;
    }

    public final boolean isResolved() {
        // A node without an id counts as resolved at once, and one with an id only after its ref
        // is set.
        return this.id == null || ref != null;
    }

    public final int getIndex() {
        return index;
    }

    public final Label2 getId() {
        return id;
    }

    /**
     * Without an id the fallback name is used. With an id, the ref's name is used, or "" before a
     * ref exists; a Git commit has no name of its own, so its id stands for it.
     */
    public String getName() {
        if (id == null)
            return fallbackName;
        if (ref instanceof CommitInfo)
            return id.getText();
        return ref != null ? ref.getName() : "";
    }

    final List getSuccessors() {
        return Collections.unmodifiableList(successors);
    }

    final List getPredecessors() {
        return Collections.unmodifiableList(predecessors);
    }

    public final NamedLabel getRef() {
        return ref;
    }

    final void setRef(NamedLabel ref) {
        // Only a node with an id may get a non-null ref.
        Assertions.isTrue(ref == null || id != null);
        this.ref = ref;
    }

    final void setIndex(int index) {
        this.index = index;
    }

    public GraphNode3 getParent() {
        return parent;
    }

    void setParent(GraphNode3 parent) {
        this.parent = parent;
    }

    public final void linkTo(GraphNode3 to) {
        // A repeated link leaves both lists unchanged.
        if (!successors.contains(to))
            successors.add(to);
        if (!to.predecessors.contains(this)) {
            to.predecessors.add(this);
            // Runs only when this node is a new predecessor, and gets the target's live list.
            collectInEdges(to.predecessors);
        }
    }
}
