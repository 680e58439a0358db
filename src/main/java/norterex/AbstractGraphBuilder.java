/*
 * Builds a commit graph into a GraphState2. buildNode turns one changeset into a CommitNode,
 * creates or reuses a node for each parent label, links the node to each parent and records it in
 * the state's node map. In this class new nodes enter the map only through getOrCreateNode, which
 * also puts them in the pending set. linkChild takes a node out of that set once another node
 * links to it. execute hands a task the node map together with a ChildLookup2 over the same state.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractGraphBuilder extends NodeLinker implements Computation {

   private final FilePath nodeStore;

   private final FileSource options;

   public abstract GraphSource createSource();

   /**
    * Called for every newly created node and again for each node that buildNode builds.
    */
   protected abstract void configureNode(final CommitNode node, GraphSource source);

   public AbstractGraphBuilder(final FileSource options) {
      this.options = options;
      nodeStore = options.getPath();
   }

   /**
    * The task runs over the node map that the last load built; the map is only verified here, not
    * reset. A null task result is rejected.
    */
   protected final Object execute(final Task2 task, final GraphState2 state) {
      if (task == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (state == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }
      state.nodeMap.verify();

      final Object _result = task.execute(new ChildLookup2(this, state), state.nodeMap);

      if (_result == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }

      return _result;
   }

   public final FileSource getOptions() {
      return options;
   }

   public final FilePath getNodeStore() {
      return nodeStore;
   }

   /**
    * Example: a changeset with parents A and B gets its own node (created or reused). Then A and B
    * are created if unseen, the node is linked to both, and A and B leave the pending set. The
    * node itself stays pending until a later changeset names it as a parent.
    */
   protected final CommitNode buildNode(final ChangesetInfo2 commit, final GraphState2 state) {
      final Label2 commitId = commit.getLabel();
      final CommitNode node = getOrCreateNode(commitId, commitId.getText(), state);

      attachRef(node, commit);
      configureNode(node, state);

      final List parents = commit.getParents();

      for (final Iterator it = parents.iterator(); it.hasNext();) {
         final Label2 commit1 = (Label2) it.next();
         final CommitNode child = getOrCreateNode(commit1, commit1.getText(), state);
         linkChild(node, child, state);
      }

      state.nodeMap.updateNode(node);

      return node;
   }

   protected final CommitNode getOrCreateNode(final Label2 commitId, final String name, final GraphState2 state) {
      if (commitId == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (state == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      }

      // Lookup is by label, so the same label always yields the one node already in the map.
      CommitNode node = (CommitNode) state.nodeMap.getNode(commitId);

      if (node == null) {
         node = new CommitNode(commitId, name);
         configureNode(node, state);
         state.nodeMap.addNode(node);
         // Each new node starts as pending; only linkChild takes it out.
         state.pendingNodes.add(node);

      }

      return node;
   }

   private void linkChild(final CommitNode node, final CommitNode child, final GraphState2 state) {
      node.linkTo(child);
      // Removing a node that is already gone from the HashSet does nothing, so linking one parent
      // twice is harmless.
      state.pendingNodes.remove(child);
   }
}
