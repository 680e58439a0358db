/*
 * Builds the branch keys and commit lists behind branch selection. computeRefState, reached
 * through computeState, fills byKey and knownKeys with one key per ref on each commit, one per
 * stash and a tip key, and returns the tip node with its key. collectCommits, reached through
 * collectItems, turns a selection into the sorted commit nodes it covers, reading the same byKey
 * and knownKeys that computeRefState filled.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RefListBuilder extends SelectionManager {
    /**
     * Scratch set that holds the distinct commit nodes of the most recent computeRefState call.
     */
    private final Set collected = new HashSet();

    /**
     * Only RefBranch entries whose ref is of the other kind are hidden; every other BranchInfo,
     * stashes included, counts as visible.
     */
    public static boolean isVisible(BranchInfo key) {
        return !(key instanceof RefBranch) ? true : !((RefBranch)key).getRef().isOther();
    }

    public RefListBuilder(SelectionStore builder) {
        super(builder);
    }

    /**
     * Handles three cases. ALL on an include-all state takes every node. An explicit selection
     * takes its own branches. ALL otherwise takes all known keys except hidden ones. Keys map to
     * commit ids through byKey, and ids with no node in the state are skipped. The result has no
     * duplicates and is sorted by NodeOrder.
     */
    protected List collectCommits(BranchSet selection, GraphState state, Map byKey, Set knownKeys) {
        Set<CommitNode> nodes = new HashSet();
        if (selection == BranchSet.ALL && state.isIncludeAll()) {
            nodes.addAll(state.getNodeSet());
        } else {
            Set<BranchInfo> keys;
            if (selection != BranchSet.ALL) {
                keys = selection.getBranches();
            } else {
                // A copy, so that removing hidden keys leaves knownKeys itself untouched.
                keys = new HashSet(knownKeys);
                Iterator it = keys.iterator();

                while(it.hasNext()) {
                    BranchInfo key = (BranchInfo)it.next();
                    if (!isVisible(key)) {
                        it.remove();
                    }
                }
            }

            Iterator it = keys.iterator();

            while(it.hasNext()) {
                BranchInfo key = (BranchInfo)it.next();
                List<Label2> refs = (List)byKey.get(key);
                if (refs != null) {
                    Iterator refIt = refs.iterator();

                    while(refIt.hasNext()) {
                        Label2 ref = (Label2)refIt.next();
                        CommitNode node = state.getNode(ref);
                        if (node != null) {
                            nodes.add(node);
                        }
                    }
                }
            }
        }

        List sorted = new ArrayList(nodes);
        Collections.sort(sorted, NodeOrder.INSTANCE);
        return sorted;
    }

    protected LanePair computeRefState(GraphState state, List source, Map byKey, Set knownKeys, SelectionStore graphBuilder) {
        // Refilled on every call; the set gives one visit per distinct node even if the commit map
        // holds it under several ids.
        this.collected.clear();
        this.collected.addAll(state.getCommitMap().values());
        Object user = null;
        for (Object item : this.collected) {
            CommitNode node = (CommitNode)item;
            for (Object entry : node.getChildren()) {
                RefEntry ref = (RefEntry)entry;
                BranchInfo key = new RefBranch(ref.getRef(), ref.isCurrentBranch());
                byKey.put(key, Collections.singletonList(node.getId()));
                knownKeys.add(key);
                // The key whose ref equals the graph builder's ref becomes the tip candidate, and
                // a later match overwrites an earlier one.
                if (ref.getRef().equals(state.getGraphBuilder())) {
                    user = key;
                }
            }
        }

        // The commit source must be a StashQuery at this point.
        StashQuery stashQuery = (StashQuery)state.getCommitSource();
        Label2 head = state.getHeadCommit();
        for (Object item : stashQuery.getStashCommits()) {
            Label2 commitKey = (Label2)item;
            NamedCommit named = (NamedCommit)Assertions.notNull(stashQuery.getStashFor(commitKey));
            BranchInfo key = new StashRef(commitKey, named.getCommit().getMessage());
            byKey.put(key, Collections.singletonList(commitKey));
            knownKeys.add(key);
            // This loop runs after the ref loop, so a stash on the head commit takes priority over
            // a matching branch key.
            if (commitKey.equals(head)) {
                user = key;
            }
        }

        // A node stored under the null id is preferred as the tip node, and the head commit's node
        // is the fallback.
        CommitNode headNode = state.getNode((Label2)null);
        CommitNode tipNode;
        if (headNode != null) {
            tipNode = headNode;
        } else if (head != null) {
            tipNode = state.getNode(head);
        } else {
            tipNode = null;
        }

        Object tip;
        // Tip key order: the matched ref or stash key; else, when a head exists, a new HEAD key
        // that is also added to knownKeys; else null.
        if (user != null) {
            tip = user;
        } else if (head != null) {
            tip = new RefBranch(GitRef.HEAD);
            knownKeys.add(tip);
        } else {
            tip = null;
        }

        if (tipNode != null) {
            // If no key was chosen, the tip node is stored under a null key.
            byKey.put(tip, Collections.singletonList(tipNode.getId()));
        }

        return new LanePair(tipNode, tip);
    }

    @Override
    protected LanePair computeState(Object source, List items, Map byKey, Set knownKeys, SelectionStore builder) {
        return computeRefState((GraphState)source, items, byKey, knownKeys, builder);
    }

    @Override
    protected List collectItems(BranchSet selection, Object source, Map byKey, Set knownKeys) {
        return collectCommits(selection, (GraphState)source, byKey, knownKeys);
    }
}
