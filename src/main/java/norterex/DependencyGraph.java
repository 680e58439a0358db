/*
 * Tracks labelled nodes and their dependency links as updates arrive one label at a time, and
 * reports each node to a GraphListener once it and all its dependencies are settled. update
 * records a node's parents and their locations. A finished node is linked to its parents; an
 * unfinished node is cut out, and its dependents are linked straight to its parents instead. After
 * each change, redundant direct links are pruned, and flushFinished emits every finished node that
 * has no dependents and only finished dependencies, then moves on to those dependencies.
 * GraphNode2 objects in the nodes map hold all shared state.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DependencyGraph {
    private final FilePath root;
    /**
     * Maps each Label2 to its GraphNode2 until the node is emitted. A node is created the first
     * time its label is seen, either as the updated label or as a parent.
     */
    private final Map nodes;
    /**
     * Next value stamped into GraphNode2.order. It rises by one per update call, so a larger order
     * means a later update.
     */
    private int counter;

    public DependencyGraph(FilePath root) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            // The root is the fallback location for nodes without their own, and it must not
            // itself be a root path.
            Assertions.assertTrue(!root.isRoot());
            this.root = root;
            this.nodes = new HashMap();
        }
    }

    /**
     * Takes (parent label, location or null) pairs for one label. Returns true when the label was
     * marked finished and false otherwise; listener callbacks may throw BaseAppException.
     */
    public boolean update(Label2 label, List pairs, boolean finished, GraphListener listener) throws BaseAppException {
        if (label == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if (pairs == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else {
            // This first pass only creates parent nodes and sets their locations; links are made
            // below, once it is known whether the node is finished.
            GraphNode2 node = this.getOrCreateNode(label);
            Iterator iterator = pairs.iterator();

            while(iterator.hasNext()) {
                LanePair pair = (LanePair)iterator.next();
                Label2 parentLabel = (Label2)pair.getFirst();
                FilePath location = (FilePath)pair.getSecond();
                GraphNode2 parent = this.getOrCreateNode(parentLabel);
                // A pair's own location wins. Without one, the parent inherits the child's
                // location: parent P named with null under child C at /x gets /x. When both are
                // null, P keeps whatever location it had.
                if (location != null) {
                    parent.location = location;
                }
                else if (node.location != null) {
                    parent.location = node.location;
                }
            }

            node.finished = finished;
            // Stamped on every update, finished or not. collectReachable uses this stamp to skip
            // nodes updated before all of its targets.
            node.order = this.counter++;
            // Copied before any links change, because link and unlink below modify
            // node.dependents.
            List oldDependents = new ArrayList(node.dependents);
            if (finished) {
                iterator = pairs.iterator();

                while(iterator.hasNext()) {
                    LanePair pair = (LanePair)iterator.next();
                    GraphNode2 parent = this.getOrCreateNode((Label2)pair.getFirst());
                    // Makes the parent a dependency of this node. link asserts that the dependent
                    // is finished, which holds because finished was set just above.
                    link(parent, node, (Integer)null);
                    this.breakCycles(parent, listener);
                }

                // These dependents may now be ready to emit, since the node they depend on has
                // just become finished.
                iterator = oldDependents.iterator();

                while(iterator.hasNext()) {
                    GraphNode2 dependent = (GraphNode2)iterator.next();
                    this.flushFinished(dependent, listener);
                }

                // The node itself goes out only once it has no dependents and every parent is
                // finished.
                this.flushFinished(node, listener);
                return true;
            }
            else {
                iterator = pairs.iterator();

                while(true) {
                    while(iterator.hasNext()) {
                        LanePair pair = (LanePair)iterator.next();
                        GraphNode2 parent = this.getOrCreateNode((Label2)pair.getFirst());
                        Iterator dependentIterator = oldDependents.iterator();

                        while(dependentIterator.hasNext()) {
                            GraphNode2 dependent = (GraphNode2)dependentIterator.next();
                            // Each parent takes the node's place in the dependent's list at the
                            // same index, preserving parent order. For example, [X, N, Y] with N's
                            // parent P becomes [X, P, N, Y], and unlinking N below leaves [X, P,
                            // Y]. A parent already present is not added twice.
                            int index = dependent.dependencies.indexOf(node);
                            Assertions.assertTrue(index >= 0);
                            link(parent, dependent, index);
                        }

                        // When parent and node were never linked, both removes return false, so
                        // the assertion in unlink still holds.
                        unlink(parent, node);
                        this.breakCycles(parent, listener);
                    }

                    iterator = oldDependents.iterator();

                    while(iterator.hasNext()) {
                        GraphNode2 dependent = (GraphNode2)iterator.next();
                        unlink(node, dependent);
                        this.flushFinished(dependent, listener);
                    }

                    // An unfinished node with no links left is dropped from the map and reported
                    // finished, without any onResolved call.
                    if (node.dependencies.isEmpty() && node.dependents.isEmpty()) {
                        this.nodes.remove(label);
                        listener.onFinished(label);
                    }

                    return false;
                }
            }
        }
    }

    public FilePath getLocation(Label2 label) {
        GraphNode2 node = (GraphNode2)this.nodes.get(label);
        return node == null ? null : this.resolveLocation(node);
    }

    public FilePath getRoot() {
        return this.root;
    }

    private GraphNode2 getOrCreateNode(Label2 label) {
        GraphNode2 node = (GraphNode2)this.nodes.get(label);
        if (node == null) {
            node = new GraphNode2(label);
            this.nodes.put(label, node);
        }

        return node;
    }

    /**
     * Works through a queue, starting at the given node. A node is emitted when it is finished,
     * has no dependents and all its dependencies are finished.
     */
    private void flushFinished(GraphNode2 node, GraphListener listener) throws BaseAppException {
        List nodes = new ArrayList();
        nodes.add(node);

        while(!nodes.isEmpty()) {
            node = (GraphNode2)nodes.remove(0);
            if (node.finished && node.dependents.size() <= 0 && allFinished(node)) {
                GraphNode2 removedNode = (GraphNode2)this.nodes.remove(node.key);
                // Returns null when the node was already emitted earlier in this pass through
                // another child, so no node is reported twice.
                if (removedNode != null) {
                    Assertions.assertTrue(removedNode == node);
                    List parentLabels = new ArrayList();
                    // Copied because unlink changes node.dependencies during the loop.
                    List copy = new ArrayList(node.dependencies);

                    for (Object parent : copy) {
                        GraphNode2 parentNode = (GraphNode2) parent;
                        parentLabels.add(parentNode.key);
                        unlink(parentNode, node);
                    }

                    // parentLabels keeps the node's dependency order. The location falls back to
                    // root when the node has none.
                    listener.onResolved(node.key, parentLabels, this.resolveLocation(node));
                    listener.onFinished(node.key);
                    // Parents may now be free of dependents, so they are checked next. For
                    // example, finished B depending on finished A emits B first, then A.
                    nodes.addAll(copy);
                }
            }
        }

    }

    /**
     * Removes direct links from node to any dependent that can also be reached through another of
     * node's dependents. For example, if P has dependents A and B and B depends on A, the link P
     * to B is dropped, and B stays connected to P through A.
     */
    private void breakCycles(GraphNode2 node, GraphListener listener) throws BaseAppException {
        List line = new ArrayList(node.dependents);
        Set checked = new HashSet();

        int i;
        i = 0;
        while(true) {
            while(!checked.containsAll(line) && i < line.size()) {
                GraphNode2 graphNode = (GraphNode2)line.get(i);
                if (!checked.contains(graphNode)) {
                    checked.add(graphNode);
                    // The other entries of line that graphNode reaches are already reachable
                    // through graphNode, so their direct link from node is redundant.
                    Set dependents = collectReachable(Collections.singletonList(graphNode), line, (GraphNode2)null);
                    dependents.remove(graphNode);
                    line.removeAll(dependents);
                }
                else {
                    ++i;
                }
            }

            // A dependent that lost its link may now have only finished dependencies, so it is
            // offered to flushFinished.
            List copy = new ArrayList(node.dependents);
            Iterator iterator = copy.iterator();

            while(iterator.hasNext()) {
                GraphNode2 dependent = (GraphNode2) iterator.next();
                if (!line.contains(dependent)) {
                    unlink(node, dependent);
                    this.flushFinished(dependent, listener);
                }
            }

            return;
        }
    }

    private FilePath resolveLocation(GraphNode2 node) {
        return node.location != null ? node.location : this.root;
    }

    /**
     * Links both directions unless they are already linked, in which case the reverse link is
     * asserted. A non-null index puts the dependency at that position in the dependent's list.
     */
    private static void link(GraphNode2 dependency, GraphNode2 dependent, Integer index) {
        Assertions.assertTrue(dependent.finished);
        if (dependency.dependents.contains(dependent)) {
            Assertions.assertTrue(dependent.dependencies.contains(dependency));
        }
        else {
            if (index != null) {
                dependent.dependencies.add(index, dependency);
            }
            else {
                dependent.dependencies.add(dependency);
            }

            dependency.dependents.add(dependent);
        }
    }

    private static void unlink(GraphNode2 dependency, GraphNode2 dependent) {
        // Removes the link in both directions; both sides must agree on whether a link existed.
        Assertions.assertTrue(dependency.dependents.remove(dependent) == dependent.dependencies.remove(dependency));
    }

    /**
     * Returns true when every dependency is finished, including when there are none.
     */
    private static boolean allFinished(GraphNode2 node) {
        Iterator iterator = node.dependencies.iterator();

        GraphNode2 parent;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            parent = (GraphNode2)iterator.next();
        } while(parent.finished);

        return false;
    }

    /**
     * Walks the dependents of the start nodes breadth first and returns the targets it meets,
     * including start nodes that are themselves targets. Returns an empty set when either list is
     * empty.
     */
    private static Set collectReachable(List starts, List targets, GraphNode2 skip) {
        if (!starts.isEmpty() && !targets.isEmpty()) {
            int minTarget = 2147483647;

            GraphNode2 queue;
            // Finds the smallest order among the targets.
            for(Iterator iterator = targets.iterator(); iterator.hasNext(); minTarget = Math.min(queue.order, minTarget)) {
                queue = (GraphNode2)iterator.next();
            }

            List queue1 = new ArrayList(starts);
            Set reachable = new HashSet();
            Set forward = new HashSet();

            while(!queue1.isEmpty()) {
                GraphNode2 node = (GraphNode2)queue1.remove(0);
                // Nodes stamped before the earliest target are not followed, while unstamped
                // parents (order -1) always are. forward holds the visited nodes, so each node is
                // expanded at most once.
                if ((node.order < 0 || node.order >= minTarget) && forward.add(node)) {
                    if (targets.contains(node)) {
                        reachable.add(node);
                    }

                    queue1.addAll(node.dependents);
                    queue1.remove(skip);
                }
            }

            return reachable;
        }
        else {
            return Collections.emptySet();
        }
    }
}
