/*
 * Ref filter that also returns nodes, all or by id.
 */
package norterex;

import java.util.List;

public interface GraphView extends RefFilter {
    List getNodes();

    List getNodesFor(Label2 id);
}
