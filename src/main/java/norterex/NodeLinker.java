/*
 * Lets subclasses set a node's ref and parent through package-private setters.
 */
package norterex;

public class NodeLinker {
    protected final void attachRef(GraphNode3 node, NamedLabel ref) {
        node.setRef(ref);
    }

    protected final void attachParent(GraphNode3 node, GraphNode3 parent) {
        node.setParent(parent);
    }
}
