/*
 * Selection manager for the ref view. buildEntry puts each ref into the items set, fills
 * revisionMap with copies of each ref's labels and adds their nodes to usedNodes. It picks as
 * entry the ref that matches the state's filter and contains the head, falling back to the
 * working-directory pseudo-item. collectNodes turns a branch selection into a sorted node list.
 * computeState and collectItems are typed adapters over these two methods.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RefNodeCollector extends SelectionManager {

   public RefNodeCollector(final SelectionStore selection) {
      super(selection);
   }

   /**
    * For ALL, every pending node is used. Otherwise the labels mapped to each selected branch are
    * used, skipping branches with no mapping and labels with no node. The HashSet drops
    * duplicates, and the result is sorted with RevisionComparator.
    */
   public List collectNodes(final BranchSet selection, final GraphSource state, final Map revisionMap, final Set items) {

      final Set _useNodes = new HashSet();

      if (selection == BranchSet.ALL) {
         _useNodes.addAll(state.getPendingNodes());
      } else {
         for (final Iterator branches = selection.getBranches().iterator(); branches.hasNext();) {
            final BranchInfo branch = (BranchInfo) branches.next();
            final List _revisions = (List) revisionMap.get(branch);
            if (_revisions != null) {
               for (final Iterator revisions = _revisions.iterator(); revisions.hasNext();) {
                  final Label2 revision = (Label2) revisions.next();
                  final CommitNode node = state.findNode(revision);
                  if (node != null) {
                     _useNodes.add(node);
                  }
               }
            }
         }

      }

      final ArrayList _nodes = new ArrayList(_useNodes);
      Collections.sort(_nodes, new RevisionComparator());
      return _nodes;
   }

   protected LanePair buildEntry(final GraphSource state, final List usedNodes, final Map revisionMap, final Set items, final SelectionStore selection) {
      final RefRegistry refRegistry = state.getRegistry();
      items.addAll(refRegistry.getRefs());

      Object entry = null;

      // The state must have a head set.
      final Label2 head = (Label2) Assertions.require(state.getHead());

      for (final Iterator iterator = refRegistry.getRefs().iterator(); iterator.hasNext();) {
         final BranchRef ref = (BranchRef) iterator.next();
         // Each ref gets its own copy in revisionMap.
         final ArrayList list = new ArrayList(refRegistry.valuesOf(ref));
         revisionMap.put(ref, list);

         // If several refs match the filter and contain the head, the last one iterated wins.
         if (ObjectUtils.equal(ref.getBranchRef(), state.getFilter()) && list.contains(head)) {
            entry = ref;
         }

         for (final Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
            final Label2 s = (Label2) iterator1.next();
            // Every label of every ref must resolve to a node in the state.
            usedNodes.add(Assertions.require(state.findNode(s)));
         }

      }

      final CommitNode current = state.findNode(head);

      // Fallback: the working-directory item maps to the head alone, and the head's node is added
      // to usedNodes.
      if (entry == null) {
         entry = WorkingDirectoryRevision.WORKING_DIRECTORY;
         items.add(entry);
         revisionMap.put(WorkingDirectoryRevision.WORKING_DIRECTORY, Collections.singletonList(head));
         usedNodes.add(current);
      }

      return new LanePair(current, entry);
   }

   @Override
   protected LanePair computeState(final Object state, final List usedNodes, final Map revisionMap, final Set items, final SelectionStore selection) {
      return buildEntry((GraphSource) state, usedNodes, revisionMap, items, selection);
   }

   @Override
   public List collectItems(final BranchSet selection, final Object state, final Map revisionMap, final Set items) {
      return collectNodes(selection, (GraphSource) state, revisionMap, items);
   }
}
