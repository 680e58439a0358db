/*
 * Keeps graph nodes in one list whose order puts every placed predecessor before its node and
 * every placed successor after it, with each node's index equal to its position. addNode registers
 * a node by id and parks it in a pending list; pending indices follow the sorted ones. updateNode
 * moves the node into the sorted list at a position chosen by getTime, newest first, and then
 * calls reorder for each edge that breaks the order. reorder swaps whole groups of nodes into the
 * positions they already occupy. When a debug output path is configured, a control log and before
 * and after dumps of each reorder are written to that directory.
 */
package norterex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GraphSorter extends NodeEdges {
    private static final Logger3 log = LoggerFactory.getLogger("norterex.log.graph.set");
    /**
     * Null turns all debug output off.
     */
    private static final String debugOutputPath = Paths.getString("log.graph.sorting.debug-output");

    private final Map nodesById = new HashMap();
    /**
     * Nodes already placed by updateNode; a second update of the same node stops after the id
     * check.
     */
    private final Set processed = new HashSet();

    private final List sortedNodes = new ArrayList();
    /**
     * Registered but not yet placed; their indices continue after the last sorted index.
     */
    private final List pendingNodes = new ArrayList();

    private File debugDir;
    private int debugCounter;

    public GraphSorter() {
        if (debugOutputPath != null) {
            debugDir = new File(debugOutputPath);
            // Old debug files with the shared prefix are deleted, and if the directory cannot be
            // made, debug output is turned off.
            debugDir.mkdirs();
            if (debugDir.isDirectory()) {
                List files = FileCopier.listFiles(debugDir);
                for (Iterator iter = files.iterator(); iter.hasNext();) {
                    File file = (File) iter.next();
                    if (file.getName().startsWith("norterex-debug-"))
                        file.delete();
                }
            } else {
                debugDir = null;
            }
        } else {
            debugDir = null;
        }
    }

    public final List getSortedNodes() {
        return Collections.unmodifiableList(sortedNodes);
    }

    public final void addNode(GraphNode3 node) {
        if (debugOutputPath != null)
            writeDebugControl("P " + describe(node));
        GraphNode3 prev = (GraphNode3) nodesById.put(node.getId(), node);
        // The same id may be registered again only with the same object, and then nothing changes.
        Assertions.isTrue(prev == null || prev == node);
        if (prev != null) {
            return;
        }
        pendingNodes.add(node);
        // Sorted positions are unchanged, so only the pending nodes are renumbered.
        updateIndices(sortedNodes.size());
    }

    public final void updateNode(GraphNode3 node) {
        if (debugOutputPath != null) {
            StringBuilder b = new StringBuilder();
            b.append("A ");
            b.append(describe(node));
            for (Iterator it = getSuccessors(node).iterator(); it.hasNext();) {
                b.append(" ");
                b.append(describe((GraphNode3) it.next()));
            }
            b.append(" ! ");
            for (Iterator it = getPredecessors(node).iterator(); it.hasNext();) {
                b.append(" ");
                b.append(describe((GraphNode3) it.next()));
            }
            writeDebugControl(b.toString());
        }

        // The node must already be registered under its id as this same object, i.e. addNode comes
        // first.
        Assertions.isTrue(nodesById.put(node.getId(), node) == node);
        if (!processed.add(node))
            return;

        int at = sortedNodes.size();
        long time = node.getTime();
        // Stops before the first older node and ahead of equal times, e.g. inserting time 7 into
        // [9, 7, 5] gives [9, 7new, 7, 5].
        for (; at > 0 && ((GraphNode3) sortedNodes.get(at - 1)).getTime() <= time; at--);

        // Removed from pending before renumbering so pending indices stay continuous after the
        // sorted ones.
        pendingNodes.remove(node);
        sortedNodes.add(at, node);
        updateIndices(at);
        // Each edge is repaired in turn: the node before its successors, then each predecessor
        // before the node.
        for (Iterator it = getSuccessors(node).iterator(); it.hasNext();)
            reorder(node, (GraphNode3) it.next());

        for (Iterator it = getPredecessors(node).iterator(); it.hasNext();)
            reorder((GraphNode3) it.next(), node);

        verify();
    }

    public final void clear() {
        nodesById.clear();
        processed.clear();
        sortedNodes.clear();
        pendingNodes.clear();
    }

    public final GraphNode3 getNode(Label2 id) {
        return (GraphNode3) nodesById.get(id);
    }

    public final int size() {
        return nodesById.size();
    }

    public final void verify() {
        // Release builds skip these checks.
        if (BuildFlags.isReleaseBuild())
            return;

        for (int i = 0; i < sortedNodes.size(); i++) {
            GraphNode3 node = (GraphNode3) sortedNodes.get(i);
            Assertions.isTrue(i == node.getIndex());

            for (Iterator it = getSuccessors(node).iterator(); it.hasNext();) {
                GraphNode3 succ = (GraphNode3) it.next();
                int succIdx = succ.getIndex();
                // Unplaced successors are skipped, but every predecessor must already have an
                // index.
                if (succIdx == -1)
                    continue;

                Assertions.isTrue(succIdx >= 0 && succ.getIndex() > node.getIndex());
            }

            for (Iterator it = getPredecessors(node).iterator(); it.hasNext();) {
                GraphNode3 pred = (GraphNode3) it.next();
                Assertions.isTrue(pred.getIndex() >= 0 && pred.getIndex() < node.getIndex());
            }

        }
    }

    // throws IOException
    void dumpTo(File file) throws IOException {
        // One line per sorted node in current order, listing successor ids.
        PrintWriter pw = new PrintWriter(new FileWriter(file));
        try {
            for (int i = 0; i < sortedNodes.size(); i++) {
                GraphNode3 node = (GraphNode3) sortedNodes.get(i);
                StringBuilder b = new StringBuilder();
                b.append(describe(node));
                b.append(" --> ");
                for (Iterator it = node.getSuccessors().iterator(); it.hasNext();) {
                    GraphNode3 succ = (GraphNode3) it.next();
                    b.append(succ.getId());
                    if (it.hasNext())
                        b.append(", ");
                }
                pw.println(b.toString());
            }
        } finally {
            pw.close();
        }
    }

    private void updateIndices(int fromIndex) {
        // Renumbers sorted positions from fromIndex, then every pending node after them.
        for (int i = fromIndex; i < sortedNodes.size(); i++)
            ((GraphNode3) sortedNodes.get(i)).setIndex(i);
        for (int i = 0; i < pendingNodes.size(); i++)
            ((GraphNode3) pendingNodes.get(i)).setIndex(i + sortedNodes.size());
    }

    /**
     * Makes node1 come before node2, moving both with everything that depends on them.
     */
    private final void reorder(GraphNode3 node1, GraphNode3 node2) {
        int indexPred = node1.getIndex();
        Assertions.isTrue(indexPred >= 0);
        int indexSucc = node2.getIndex();
        // There is nothing to do when node1 is still pending, node2 has no index or node2 already
        // follows node1.
        if (indexPred >= sortedNodes.size() || indexSucc == -1 || indexSucc > indexPred)
            return;

        // Shared by both walks so no node is collected twice, which keeps the two groups disjoint.
        HashSet reached = new HashSet();

        // node2 and the successors reached from it that sit before node1's position.
        List ancestors = collectAncestors(node2, indexPred, reached);
        // node1 and the predecessors reached from it that sit after node2's position.
        List offspring = collectDescendants(node1, indexSucc, reached);

        Collections.sort(ancestors, NodeOrder.INSTANCE);
        Collections.sort(offspring, NodeOrder.INSTANCE);

        int indices[] = new int[offspring.size() + ancestors.size()];

        int pos1 = 0;
        for (int i = 0; i < offspring.size(); i++) {
            GraphNode3 node = (GraphNode3) offspring.get(i);
            indices[pos1++] = node.getIndex();
        }
        for (int i = 0; i < ancestors.size(); i++) {
            GraphNode3 node = (GraphNode3) ancestors.get(i);
            indices[pos1++] = node.getIndex();
        }

        // Both groups reuse exactly the positions they held, e.g. A at 0 and C at 2 with
        // reorder(C, A) gives indices [0, 2], C takes 0 and A takes 2.
        Arrays.sort(indices);

        writeDebugDump(node1, node2, "pre");

        // Predecessor-side nodes take the lowest positions, keeping their NodeOrder order.
        for (int i = 0; i < offspring.size(); i++) {
            int pos = indices[i];
            GraphNode3 node = (GraphNode3) offspring.get(i);
            sortedNodes.set(pos, node);
            node.setIndex(pos);
        }

        // Successor-side nodes fill the higher positions after them.
        for (int i = 0; i < ancestors.size(); i++) {
            int pos = indices[i + offspring.size()];
            GraphNode3 node = (GraphNode3) ancestors.get(i);
            sortedNodes.set(pos, node);
            node.setIndex(pos);
        }

        writeDebugDump(node1, node2, "post");
    }

    private void writeDebugDump(GraphNode3 node1, GraphNode3 node2, String stage) {
        if (debugDir == null)
            return;

        try {
            // The counter keeps each dump name unique across calls.
            String filename = "norterex-debug-" + debugCounter++ + "-" + stage + "-" + node1.getId() + "_" + node2.getId();
            log.info("Writing debug file " + filename);
            dumpTo(new File(debugDir, filename));
        } catch (IOException e) {
            log.warn(e.getMessage(), e);
        }
    }

    private void writeDebugControl(String taskId) {
        if (debugDir == null)
            return;

        try {
            String filename = "norterex-debug-control";
            // Opened in append mode, so the control log grows over the whole run.
            PrintWriter pw = new PrintWriter(new FileWriter(new File(debugDir, filename), true));
            try {
                pw.println(taskId);
            } finally {
                pw.close();
            }
        } catch (IOException e) {
            log.warn(e.getMessage(), e);
        }
    }

    private List collectAncestors(GraphNode3 node2, int indexPred, Set reached) {
        List result = new ArrayList();
        List queue = new ArrayList();
        queue.add(node2);
        while (!queue.isEmpty()) {
            GraphNode3 node = (GraphNode3) queue.remove(0);
            // Unplaced nodes are neither moved nor walked through.
            if (node.getIndex() == -1)
                continue;
            reached.add(node);

            result.add(node);

            for (Iterator it = getSuccessors(node).iterator(); it.hasNext();) {
                GraphNode3 succ = (GraphNode3) it.next();
                int succIndex = succ.getIndex();
                // No successor reached here may sit at node1's position.
                Assertions.isTrue(succIndex != indexPred);
                // Only successors placed before node1 are followed; adding to reached also keeps
                // them from being queued twice.
                if (reached.add(succ) && succIndex < indexPred)
                    queue.add(succ);
            }
        }
        return result;
    }

    private List collectDescendants(GraphNode3 node1, int indexSucc, Set reached) {
        List result = new ArrayList();
        List queue = new ArrayList();
        queue.add(node1);
        while (!queue.isEmpty()) {
            GraphNode3 node = (GraphNode3) queue.remove(0);
            if (node.getIndex() == -1)
                continue;
            reached.add(node);

            result.add(node);

            for (Iterator it = getPredecessors(node).iterator(); it.hasNext();) {
                GraphNode3 pred = (GraphNode3) it.next();
                int predIndex = pred.getIndex();
                // Only predecessors placed after node2 are followed.
                if (reached.add(pred) && predIndex > indexSucc)
                    queue.add(pred);
            }
        }
        return result;
    }

    /**
     * Format is id/time/index/parentId, with "-" for no parent.
     */
    private static String describe(GraphNode3 node) {
        return node.getId() + "/" + node.getTime() + "/" + node.getIndex()
            + "/" + (node.getParent() != null ? node.getParent().getId() : "-");
    }
}
