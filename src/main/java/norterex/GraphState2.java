/*
 * Holds the state a graph build works on. Builders in the package write its protected fields
 * directly, while every public accessor is synchronized on the instance. Collections are handed
 * out as unmodifiable views.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GraphState2 implements GraphSource {

   protected final RefRegistry refRegistry;

   protected final SubsetSelector nodeMap;

   /**
    * Nodes that no other built node yet links to as a parent; AbstractGraphBuilder adds to it and
    * removes from it.
    */
   protected final Set pendingNodes;

   /**
    * Null until code in the package or a subclass assigns it; RefNodeCollector requires it to be
    * set.
    */
   protected Label2 head;

   protected BranchName filter;

   protected GraphState2() {
      refRegistry = RefRegistry.create();
      nodeMap = new SubsetSelector();
      pendingNodes = new HashSet();
   }

   public final synchronized RefRegistry getRegistry() {
      return refRegistry;
   }

   public final synchronized Label2 getHead() {
      return head;
   }

   public final synchronized BranchName getFilter() {
      return filter;
   }

   public final synchronized boolean isEmpty() {
      return nodeMap.size() == 0;
   }

   public final synchronized List getNodes() {
      // A read-only view over whatever list getSortedNodes returns.
      final List unmodifiableList = Collections.unmodifiableList(nodeMap.getSortedNodes());
      if (unmodifiableList == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return unmodifiableList;
   }

   public final synchronized int size() {
      return nodeMap.size();
   }

   public final synchronized CommitNode findNode(final Label2 id) {
      return (CommitNode) nodeMap.getNode(id);
   }

   public final synchronized Set getPendingNodes() {
      // A view of the live set, so nodes built later still show through it.
      return Collections.unmodifiableSet(pendingNodes);
   }
}
