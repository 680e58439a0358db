/*
 * A graph node for one commit, keyed by a Label2, which may carry a ChangesetInfo2 as its ref.
 * collectInEdges reorders incoming edges so that same-branch edges come first. getTime gives the
 * revision number. setChildren holds a replaceable list that RefLoader fills with the ref labels
 * assigned to the node. commitsOf maps nodes to their ids.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CommitNode extends GraphNode3 {

   /**
    * Keeps the input order and skips nodes whose id is null; an empty collection gives an empty
    * list. Every element must be a CommitNode.
    */
   public static List commitsOf(final Collection nodes) {
      final List _commit = new ArrayList();

      for (final Iterator it = nodes.iterator(); it.hasNext();) {
         final CommitNode node = (CommitNode) it.next();
         final Label2 commit = node.getId();
         if (commit != null) {
            _commit.add(commit);
         }
      }

      return _commit;
   }

   private final List children = new ArrayList();

   public CommitNode(final Label2 commit, final String name) {
      super(commit, name);
   }

   @Override
   protected void collectInEdges(final List _inEdges) {
      // edges on this node's branch come first, then all others
      if (_inEdges.size() <= 1 || !(getRef() instanceof ChangesetInfo2)) {
         // Zero or one edge is already in order; nodes without changeset info have no branch.
         return;
      }

      // Two passes keep the original relative order within each group. Example: edges [x(dev),
      // y(default), z(dev)] on a default-branch node become [y, x, z]. Every edge must carry a
      // ChangesetInfo2 ref.
      final List commit2Node = new ArrayList();
      for (final Iterator nodes = _inEdges.iterator(); nodes.hasNext();) {
         final CommitNode edge = (CommitNode) nodes.next();
         if (((ChangesetInfo2) edge.getRef()).getBranch().equals(((ChangesetInfo2) getRef()).getBranch())) {
            commit2Node.add(edge);
         }
      }

      for (final Iterator nodes = _inEdges.iterator(); nodes.hasNext();) {
         final CommitNode edge = (CommitNode) nodes.next();
         if (!((ChangesetInfo2) edge.getRef()).getBranch().equals(((ChangesetInfo2) getRef()).getBranch())) {
            commit2Node.add(edge);
         }
      }

      // The caller's list is rewritten in place rather than replaced.
      _inEdges.clear();
      _inEdges.addAll(commit2Node);
   }

   @Override
   protected long getTime() {
      final ChangesetInfo2 info = getRef() instanceof ChangesetInfo2 ? (ChangesetInfo2) getRef() : null;
      // A node without a changeset reports Long.MIN_VALUE, the lowest possible time.
      return info != null ? (long) info.getRevision() : Long.MIN_VALUE;
   }

   @Override
   public final String toString() {
      final Label2 _commitId = getId();
      final ChangesetInfo2 info = getRef() instanceof ChangesetInfo2 ? (ChangesetInfo2) getRef() : null;

      // Example: id "abc", revision 5, index 3 gives "abc/5 [3]"; without a changeset it gives
      // "abc/ [3]".
      return String.valueOf(_commitId != null ? _commitId.getText() : "null") + "/" + (info != null ? Integer.valueOf(info.getRevision()) : "") + " [" + getIndex() + "]";
   }

   public boolean isSameBranch(final CommitNode node) {
      final ChangesetInfo2 commit = getRef() instanceof ChangesetInfo2 ? (ChangesetInfo2) getRef() : null;
      final ChangesetInfo2 commit1 = node.getRef() instanceof ChangesetInfo2 ? (ChangesetInfo2) node.getRef() : null;
      // False unless both nodes carry changesets; otherwise the branch names are compared with
      // ObjectUtils.equal.
      return commit1 != null && commit != null ? ObjectUtils.equal((Object) commit1.getBranch(), (Object) ((ChangesetInfo2) getRef()).getBranch()) : false;
   }

   public void setChildren(final Collection children) {
      // The elements are copied into this node's own list, so later changes to the caller's
      // collection do not reach it; getChildren returns a read-only view.
      this.children.clear();
      this.children.addAll(children);
   }

   public List getChildren() {
      return Collections.unmodifiableList(children);
   }
}
