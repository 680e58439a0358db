/*
 * Mutable node of DependencyGraph, holding links in both directions, its update order, a finished
 * flag and an optional location.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

class GraphNode2 {
    public final List dependencies;
    public final List dependents;
    public final Label2 key;
    public int order;
    public boolean finished;
    public FilePath location;

    public GraphNode2(Label2 key) {
        this.dependencies = new ArrayList();
        this.dependents = new ArrayList();
        // The value -1 marks a node not yet passed to update as the updated label;
        // collectReachable always follows such nodes.
        this.order = -1;
        this.key = key;
    }

    @Override
    public String toString() {
        return (this.finished ? "*" : "") + this.key + " " + this.location;
    }
}
