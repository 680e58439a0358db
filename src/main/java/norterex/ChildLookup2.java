/*
 * Exposes the successors of a node in the state's node map as its edges. Each call reads the map
 * afresh.
 */
package norterex;

import java.util.List;

class ChildLookup2 implements EdgeLookup {

   final GraphState2 state;
   final AbstractGraphBuilder owner;

   ChildLookup2(final AbstractGraphBuilder abstractgraphbuilder, final GraphState2 state) {
      owner = abstractgraphbuilder;
      this.state = state;
   }

   public List childrenOf(final CommitNode node) {
      return state.nodeMap.getSuccessors(node);
   }

   public List getEdges(final Object obj) {
      return childrenOf((CommitNode) obj);
   }

}
