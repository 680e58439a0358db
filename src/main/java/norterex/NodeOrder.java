/*
 * Orders nodes first by their parent's index, using the node itself when it has no parent, then by
 * their own index. GraphSorter.reorder uses it so each moved group stays grouped by parent and
 * keeps its order within a group.
 */
package norterex;

import java.util.Comparator;

class NodeOrder implements Comparator {
    public static final NodeOrder INSTANCE = new NodeOrder();

    private NodeOrder() {}

    public int compareNodes(GraphNode3 node1, GraphNode3 node2) {
        GraphNode3 parent1 = node1.getParent() != null ? node1.getParent() : node1;
        GraphNode3 parent2 = node2.getParent() != null ? node2.getParent() : node2;
        // E.g. A with a parent at 2 and B with no parent at 5 compare as 2 against 5, so A comes
        // first.
        int r = compareIndices(parent1, parent2);
        if (r != 0)
            return r;
        else
            return compareIndices(node1, node2);
    }

    private int compareIndices(GraphNode3 node1, GraphNode3 node2) {
        return ObjectUtils.compare(node1.getIndex(), node2.getIndex());
    }

    public int compare(Object o1, Object o2) {
        return compareNodes((GraphNode3) o1, (GraphNode3) o2);
    }
}
