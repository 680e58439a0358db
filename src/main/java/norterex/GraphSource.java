/*
 * Read-only view of a built commit graph: registry, head, branch filter, nodes, lookup by label
 * and pending nodes.
 */
package norterex;

import java.util.List;
import java.util.Set;

public interface GraphSource {

   RefRegistry getRegistry();

   Label2 getHead();

   BranchName getFilter();

   boolean isEmpty();

   List getNodes();

   int size();

   CommitNode findNode(Label2 commitid);

   Set getPendingNodes();
}
